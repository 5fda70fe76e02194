/*
 * Holds one OBD-II parameter: its mode and pid strings, display fields and a calibration formula.
 * It is read from and written back as a single param XML element. setCalibration compiles the
 * formula once. updateValue later evaluates it against a FormulaContext, stores the double result
 * and notifies each registered ParameterValueListener on the caller's thread. getHexPid and
 * getSpacedHexPid turn mode and pid into hex text when both parse to 0..255. getFormattedValue
 * renders the value through the format string. Commands sort by mnemonic and then by alias,
 * ignoring case.
 */
package com.evvelix.obdii;

import com.evvelix.logging.Logger;
import com.evvelix.obdii.expr.FormulaContext;
import com.evvelix.obdii.expr.Expression;
import com.evvelix.obdii.expr.Formula;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.IllegalFormatException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ObdCommand implements Comparable
{
    private final String className = getClass().getName();

    /**
     * ParameterValueListener entries, kept in the order they were added and without duplicates.
     */
    private Vector listeners = new Vector();

    /**
     * Kept exactly as given; mode and pid are parsed to numbers only when a hex pid or a number is
     * asked for.
     */
    private String mnemonic, alias, descr, units, format, calibration, mode, pid;
    /**
     * Result of the last updateValue; 0.0 until the first evaluation.
     */
    private double value;
	/**
	 * Compiled from calibration by setCalibration; null while no calibration is set.
	 */
	protected Formula formula;

	/**
	 * Called by parseXml before parsing. It changes nothing, so value and listeners survive a
	 * reparse.
	 */
	private void clearState()
	{
        // nothing to reset yet
    }

	public int compareByName(ObdCommand other)
	{
		// Case is ignored, so rpm and RPM tie and are then ordered by alias. When this command's
		// alias is null, a tie stays 0.
		int result = getMnemonic().compareToIgnoreCase(other.getMnemonic());
		if(result == 0)
		{
			// if the commands have the same mnemonic, then
			// try and compare on the alias
			String thisAlias = getAlias();
			if(thisAlias != null)
				result = thisAlias.compareToIgnoreCase(other.getAlias());
		}
		return result;
	}

    public void notifyListeners()
    {
        if(listeners.size() > 0)
        {
            Logger.d(
                    className,
                    String.format(
                            "notifyParameterListener> called, mName=%s, numListeners=%d",
                            mnemonic, listeners.size()));
        }
        // Listeners run synchronously in the order they were added. A listener that adds or
        // removes a listener from inside onParameterChanged makes the Vector iterator throw
        // ConcurrentModificationException.
        for(Object item : listeners)
        {
            ((ParameterValueListener) item).onParameterChanged(this);
        }
    }

    /**
     * Without a formula or a compiled expression, the value stays as it is and no listener is
     * called. Otherwise listeners are notified on every evaluation, even when the value has not
     * changed.
     */
    public void updateValue(FormulaContext context)
	{
		if(formula != null)
		{
			Expression expression = formula.getExpression();
			if(expression != null)
			{
                value = expression.evaluate(context);
                notifyListeners();
			}
		}
	}

    public void addParameterListener(ParameterValueListener parameterListener)
    {
        Logger.d(className, "addParameterListener> parameterListener = " + parameterListener);
        // Duplicates, judged by equals, are ignored, so each listener is called once per change.
        if(!listeners.contains(parameterListener))
        {
            listeners.add(parameterListener);
        }
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public void loadFromXml(Element paramNode)
    {
        // Every attribute is set, and absent ones become null, so a reload clears old fields.
        // Calibration comes last so that its warnings can name the mnemonic set just before it.
        setMode(XmlAttributes.getAttributeOrDefault(paramNode, "mode", null));
        setPid(XmlAttributes.getAttributeOrDefault(paramNode, "pid", null));
        setMnemonic(XmlAttributes.getAttributeOrDefault(paramNode, "mnemonic", null));
        setAlias(XmlAttributes.getAttributeOrDefault(paramNode, "alias", null));
        setDescription(XmlAttributes.getAttributeOrDefault(paramNode, "descr", null));
        setUnits(XmlAttributes.getAttributeOrDefault(paramNode, "units", null));
        setFormat(XmlAttributes.getAttributeOrDefault(paramNode, "format", null));
        setCalibration(XmlAttributes.getAttributeOrDefault(paramNode, "calibration", null));
    }

    /**
     * Gives two-digit uppercase hex when mode and pid both parse to 0..255; mode 1 with pid 12
     * gives 010C. Otherwise the raw pid string is returned, and it may be null. This happens, for
     * example, when either one falls back to -1.
     */
    public String getHexPid()
    {
        String retval = null;
        int modeNum = getModeNumber();
        int pidNum = getPidNumber();
        if((modeNum >= 0) &&
           (modeNum <= 0xff) &&
           (pidNum >= 0) &&
           (pidNum <= 0xff))
        {
            retval = String.format("%02X%02X", modeNum, pidNum);
        }
        else
        {
            retval = pid;
        }
        return retval;
    }

    public void removeParameterListener(ParameterValueListener parameterListener)
    {
        Logger.d(className, "removeParameterListener> parameterListener = " + parameterListener);
        if(listeners.contains(parameterListener))
        {
            listeners.remove(parameterListener);
        }
    }

    public void setPid(String pid)
    {
        this.pid = pid;
    }

    public void writeAttributes(Element paramNode)
    {
        // Null fields are left out, so loadFromXml reads them back as null.
        if(mnemonic != null) paramNode.setAttribute("mnemonic", mnemonic);
        if(alias != null) paramNode.setAttribute("alias", alias);
        if(descr != null) paramNode.setAttribute("descr", descr);
        if(units != null) paramNode.setAttribute("units", units);
        if(format != null) paramNode.setAttribute("format", format);
        if(calibration != null) paramNode.setAttribute("calibration", calibration);
        if(mode != null) paramNode.setAttribute("mode", mode);
        if(pid != null) paramNode.setAttribute("pid", pid);
    }

    /**
     * Uses the same range check as getHexPid but puts a space between the bytes, so mode 1 with
     * pid 12 gives 01 0C. It returns null instead of the raw pid when a number is out of range.
     */
    public String getSpacedHexPid()
    {
        String retval = null;
        int modeNum = getModeNumber();
        int pidNum = getPidNumber();
        if((modeNum >= 0) &&
           (modeNum <= 0xff) &&
           (pidNum >= 0) &&
           (pidNum <= 0xff))
        {
            retval = String.format("%02X %02X", modeNum, pidNum);
        }
        return retval;
    }

    public ObdCommand()
    {

    }

    public ObdCommand(String xmlText)
    {
        // On a parse error the stack trace is printed and the fields stay unset.
        parseXml(xmlText);
    }

    public void setMnemonic(String mnemonic)
    {
        this.mnemonic = mnemonic;
    }

    @Override
    public int compareTo(Object other)
    {
        // Throws ClassCastException when other is not an ObdCommand.
        return compareByName((ObdCommand)other);
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public boolean hasListeners()
    {
        return listeners.size() > 0;
    }

    public int getModeNumber()
    {
        // -1 is the fallback handed to NumberParser; getHexPid and getSpacedHexPid treat it as out
        // of range.
        return NumberParser.parseIntWithSuffix(mode, -1);
    }

    public void setDescription(String descr)
    {
        this.descr = descr;
    }

    public int getPidNumber()
    {
        return NumberParser.parseIntWithSuffix(pid, -1);
    }

    public void setUnits(String units)
    {
        this.units = units;
    }

    public String getMode()
    {
        return mode;
    }

    public void setFormat(String format)
    {
        this.format = format;
    }

    public String getPid()
    {
        return pid;
    }

	/**
	 * Compiles at once so updateValue can reuse the formula. A formula that fails still leaves a
	 * non-null formula with no expression, which updateValue skips. A null calibration clears the
	 * formula.
	 */
	public void setCalibration(String calibration)
	{
		this.calibration = calibration;
        if(this.calibration != null)
		{
			formula = Formula.compile(this.calibration);
			if(formula != null)
			{
                if(formula.getExpression() == null)
				{
					String errorMessage = formula.getErrorMessage();
					Logger.warn(className, String.format("Parameter> name=%s, errorMessage: %s", mnemonic, errorMessage));
				}
			}
			else
			{
				Logger.warn(className, String.format("Parameter> name=%s, getCompiledProgram(%s) returned null", mnemonic, calibration));
			}
		}
		else
		{
			formula = null;
		}
	}

	public String getMnemonic()
	{
		return mnemonic;
	}

    /**
     * Loads the first top-level param element and then stops. Other top-level nodes, such as
     * comments, are skipped. On a parse error the stack trace is printed and the fields keep their
     * previous values.
     */
    public void parseXml(String xmlText)
    {
        DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(false);

        InputSource xmlStream = new InputSource(new StringReader(xmlText));
        clearState();

        try
        {
            Document document = factory.newDocumentBuilder().parse(xmlStream);
            if(document != null)
            {
                for(Node node = document.getFirstChild(); (node != null); node = node.getNextSibling())
                {
                    if(node instanceof Element)
                    {
                        Element paramNode = (Element)node;
                        if("param".equals(paramNode.getNodeName()))
                        {
                            loadFromXml(paramNode);
                            for(Node paramChild = node.getFirstChild(); (paramChild != null); paramChild = paramChild.getNextSibling())
                            {
                                String name = paramChild.getNodeName();
                                // do nothing until we have something
                            }
                            break;
                        }
                    }
                }
            }
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public String getAlias()
    {
        return alias;
    }

    public String getDescription()
    {
        return descr;
    }

    public String getUnits()
    {
        return units;
    }

    public String getFormat()
    {
        return format;
    }

    public String getCalibration()
    {
        return calibration;
    }

	/**
	 * Returns null when no format is set. A format with an unknown conversion, or one that does not
	 * fit a double such as %d, yields "Bad Format".
	 * For example, "%.1f" with a value of 3.14159 gives "3.1".
	 */
	public String getFormattedValue()
	{
		String result = null;
		if(format != null)
		{
			result = "Bad Format";
			try
			{
				result = String.format(format, getValue());
			}
			catch(IllegalFormatException ex) {}
		}
		return result;
	}

    public double getValue()
	{
		return value;
	}

    /**
     * Serializes a one-element document whose root is param and carries the set attributes, so
     * parseXml or new ObdCommand(text) reads it back. Returns null when a builder or transformer
     * cannot be created or the transform fails.
     */
    String toXml()
    {
        Document doc = null;
        try
        {
            DocumentBuilderFactory dbFactory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            dbFactory.setNamespaceAware(true);
            dbFactory.setValidating(false);

            DocumentBuilder builder = dbFactory.newDocumentBuilder();
            doc = builder.newDocument();
        }
        catch(ParserConfigurationException ex)
        {
            ex.printStackTrace();
        }

        if(doc != null)
        {
            Element root = doc.createElement("param");
            writeAttributes(root);
            doc.appendChild(root);
        }

        String result = null;

        if(doc != null)
        {
            try
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();

                // A transformer made without a stylesheet copies the DOM to the stream unchanged.
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                DOMSource source = new DOMSource(doc);
                StreamResult streamResult = new StreamResult(out);

                transformer.setOutputProperty(OutputKeys.ENCODING, "ASCII");
                transformer.transform(source, streamResult);

                result = out.toString();
            }
            catch(TransformerConfigurationException ex)
            {
                ex.printStackTrace();
            }
            catch(TransformerException ex)
            {
                ex.printStackTrace();
            }
        }
        return result;
    }
}
