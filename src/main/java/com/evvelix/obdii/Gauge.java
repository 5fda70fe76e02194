/*
 * Abstract base for drawable gauges that hold a name, bounds, a min/max range and an ObdCommand
 * source. Changes to bounds, name or source go through invalidate(), which drops the cached bitmap
 * and calls every registered GaugeListener. A value change on the source reaches the same
 * listeners through GaugeRedrawListener without dropping the cache. Bounds persist as XML
 * attributes: loadFromXml hands the first top-level "gauge" element to loadFrom, which keeps it so
 * saveToXml can copy it back and overwrite only the four bounds attributes. showEditDialog lets
 * the user edit bounds, which PositionSaveListener writes back.
 */
package com.evvelix.obdii;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.evvelix.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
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

public abstract class Gauge {

	private final String className = this.getClass().getName();

	protected String name;
	/**
	 * Kept in the same units as the edit dialog and the XML attributes, with no range check here.
	 */
	protected int x, y;
	protected int width;
	protected int height;
	protected int minValue, maxValue;

	protected ObdCommand source;

	private Bitmap cachedBitmap;
	/**
	 * Vector is synchronized, so add and remove calls from different threads do not corrupt the
	 * list itself.
	 */
	private Vector<GaugeListener> listeners = new Vector<GaugeListener>();

	/**
	 * The element last passed to loadFrom; saveToXml copies it so attributes this class does not
	 * write are kept.
	 */
	private Element sourceElement;

	/**
	 * Stores source without registering redrawListener; only setSource attaches it to a source.
	 */
	public Gauge(String name, ObdCommand source) {
		this.name = name;
		this.source = source;
		invalidate();
	}

	/**
	 * Notifies all listeners that this gauge has changed so that they can redraw. Call this whenever
	 * you invalidate your bitmap.
	 */
	public void notifyListeners() {
		// The count is read once, so a listener added during the loop is not called this round.
		int count = listeners.size();
		for (int i = 0; i < count; i++) {
			listeners.get(i).onGaugeChanged(this);
		}
	}

	public void setX(int x) {
		// The parameter x shadows the field, so the new x goes to setBounds; setBounds already
		// invalidates, so listeners are told twice.
		setBounds(x, y, width, height);
		invalidate();
	}

	/** @param gaugePositionChangedCallback passed through by the caller or NULL. */
	public abstract void onEdit(Activity context, InputSavedCallback gaugePositionChangedCallback);

	public abstract void draw(Canvas c);

	public void addListener(GaugeListener gaugeListener) {

		// Duplicates are ignored, so each listener is called once per change.
		if (!listeners.contains(gaugeListener)) {
			listeners.add(gaugeListener);
		}
	}

	private ParameterValueListener redrawListener = new GaugeRedrawListener(this);

	/**
	 * Moves redrawListener from the old source to the new one; passing null just detaches it.
	 */
	public void setSource(ObdCommand obdcommand) {
		if (source != null) {
			source.removeParameterListener(redrawListener);
		}
		source = obdcommand;
		if (source != null) {
			source.addParameterListener(redrawListener);
		}
		invalidate();
	}

	public void setName(String newName) {
		name = newName;
		invalidate();
	}
	public void loadFrom(Element e) {
		Logger.logDetail(className, "loadFrom> element=" + e);
		// Missing attributes fall back to 0, 0, 200 and 200; loadFrom itself does not invalidate,
		// so loadFromXml does it afterwards.
		this.x = XmlAttributes.getIntAttribute(e, "x", 0);
		this.y = XmlAttributes.getIntAttribute(e, "y", 0);
		this.width = XmlAttributes.getIntAttribute(e, "width", 200);
		this.height = XmlAttributes.getIntAttribute(e, "height", 200);

		sourceElement = e;
	}

	/**
	 * Detaches redrawListener but keeps the source reference.
	 */
	public void unbindSource() {
		if (source != null) {
			source.removeParameterListener(redrawListener);
		}
	}

	public void setY(int y) {
		setBounds(x, y, width, height);
		invalidate();
	}

	public void showEditDialog(Activity context, InputSavedCallback gaugePositionChangedCallback) {

		Logger.logDetail(className, "Gauge.edit> called");
		LayoutInflater inflater = context.getLayoutInflater();
		View layout = inflater.inflate(R.layout.edit_gauge_position_dialog, null);

		final EditText xField = (EditText) layout.findViewById(R.id.x);
		final EditText yField = (EditText) layout.findViewById(R.id.y);
		final EditText widthField = (EditText) layout.findViewById(R.id.width);
		final EditText heightField = (EditText) layout.findViewById(R.id.height);

		// The fields start from the current bounds, so an unedited field passes its old value back
		// to PositionSaveListener.
		xField.setText(String.format("%d", this.x));
		yField.setText(String.format("%d", this.y));
		widthField.setText(String.format("%d", this.width));
		heightField.setText(String.format("%d", this.height));

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.edit_gauge_position);
		// Forces the inverse background only before Ice Cream Sandwich.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder.setInverseBackgroundForced(true);
		}
		builder.setView(layout);
		// Not cancelable, so only OK or Cancel closes the dialog.
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new PositionSaveListener(this, xField,
				yField, widthField, heightField, gaugePositionChangedCallback));
		builder.setNegativeButton(android.R.string.cancel, new EditCancelListener(this));
		builder.show();
	}

	public void removeListener(GaugeListener gaugeListener) {
		if (listeners.contains(gaugeListener)) {
			listeners.remove(gaugeListener);
		}
	}

	public void loadFromXml(final String data) {

		Logger.logDetail(className, "loadFromXML> " + data);

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(false);

		InputSource inputStream = new InputSource(new StringReader(data));

		try {
			// On a parse error the exception is printed, the bounds stay as they were, and
			// invalidate still runs below.
			Document document = factory.newDocumentBuilder().parse(inputStream);
			if (document != null) {
				outer: for (Node node = document.getFirstChild(); node != null; node = node
						.getNextSibling()) {
					if (node instanceof Element) {
						Element e = (Element) node;
						// Only the first top-level node named "gauge" is loaded; any later ones
						// are ignored.
						if ("gauge".equals(e.getNodeName())) {
							loadFrom(e);
							for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
								n.getNodeName();
							}
							break outer;
						}
					}
				}
			}

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		invalidate();
	}

	/**
	 * Writes only the four bounds; name, source and min/max are not stored.
	 */
	public void saveToElement(Element e) {
		e.setAttribute("x", Integer.toString(x));
		e.setAttribute("y", Integer.toString(y));
		e.setAttribute("width", Integer.toString(width));
		e.setAttribute("height", Integer.toString(height));
	}

	public String getName() {
		return name;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		invalidate();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void invalidate() {
		// Dropping the cached bitmap makes the next draw rebuild it.
		cachedBitmap = null;
		notifyListeners();
	}

	String saveToXml() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document doc = null;
		factory.setNamespaceAware(true);
		factory.setValidating(false);
		try {
			DocumentBuilder dbuilder = factory.newDocumentBuilder();
			doc = dbuilder.newDocument();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		if (doc != null) {
			// Reuse the element this gauge was loaded from, if any, so unknown attributes survive.
			Node root = null;
			if (sourceElement != null) {
				// A deep import, so child nodes of the loaded element are kept too.
				root = doc.importNode(sourceElement, true);
			} else {
				root = doc.createElement("gauge");
			}
			saveToElement((Element) root);
			doc.appendChild((Element) root);
		}

		String xml = null;
		if (doc != null) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				TransformerFactory tf = TransformerFactory.newInstance();
				Transformer transformer = tf.newTransformer();
				transformer.transform(new DOMSource(doc), new StreamResult(out));
				// Converted with the platform default charset; xml stays null if the transformer
				// could not be created or failed.
				xml = out.toString();
			} catch (TransformerConfigurationException e) {
				e.printStackTrace();
			} catch (TransformerException e) {
				e.printStackTrace();
			}
		}
		Logger.logDetail(className, "saveToXml> " + xml);
		return xml;
	}
}
