/*
 * Builds the parser used for gauge scripts. The constructor passes the input stream to the base
 * Parser and then registers each built-in function under the name scripts call it by. Registration
 * happens in the constructor, so the table is complete before ScriptGauge calls parse. Output,
 * gauge data and property functions, type tests, COSD, SIND, LEN, STR$, VAL and every drawing
 * function are always registered. File access, the other math and text functions and all date and
 * time functions are added only when the device check passes.
 */
package com.evvelix.obdii;

import android.content.Context;

import com.evvelix.interpreter.functions.file.FileCloseFunction;
import com.evvelix.interpreter.functions.file.FileDeleteFunction;
import com.evvelix.interpreter.functions.file.FileGetFunction;
import com.evvelix.interpreter.functions.file.FileOpenFunction;
import com.evvelix.interpreter.functions.file.FilePrintLineFunction;
import com.evvelix.interpreter.functions.file.FilePutFunction;
import com.evvelix.interpreter.functions.file.FileReadLineFunction;
import com.evvelix.interpreter.functions.math.AbsFunction;
import com.evvelix.interpreter.functions.math.AcosFunction;
import com.evvelix.interpreter.functions.math.AcosdFunction;
import com.evvelix.interpreter.functions.math.AcoshFunction;
import com.evvelix.interpreter.functions.math.AcotFunction;
import com.evvelix.interpreter.functions.math.AcotdFunction;
import com.evvelix.interpreter.functions.math.AcothFunction;
import com.evvelix.interpreter.functions.math.AcscFunction;
import com.evvelix.interpreter.functions.math.AcscdFunction;
import com.evvelix.interpreter.functions.math.AcschFunction;
import com.evvelix.interpreter.functions.math.AsecFunction;
import com.evvelix.interpreter.functions.math.AsecdFunction;
import com.evvelix.interpreter.functions.math.AsechFunction;
import com.evvelix.interpreter.functions.math.AsinFunction;
import com.evvelix.interpreter.functions.math.AsindFunction;
import com.evvelix.interpreter.functions.math.AsinhFunction;
import com.evvelix.interpreter.functions.math.Atan2Function;
import com.evvelix.interpreter.functions.math.Atan2dFunction;
import com.evvelix.interpreter.functions.math.AtanFunction;
import com.evvelix.interpreter.functions.math.AtandFunction;
import com.evvelix.interpreter.functions.math.AtanhFunction;
import com.evvelix.interpreter.functions.math.CosFunction;
import com.evvelix.interpreter.functions.math.CosdFunction;
import com.evvelix.interpreter.functions.math.CoshFunction;
import com.evvelix.interpreter.functions.math.CotFunction;
import com.evvelix.interpreter.functions.math.CotdFunction;
import com.evvelix.interpreter.functions.math.CothFunction;
import com.evvelix.interpreter.functions.math.CscFunction;
import com.evvelix.interpreter.functions.math.CscdFunction;
import com.evvelix.interpreter.functions.math.CschFunction;
import com.evvelix.interpreter.functions.math.Deg2RadFunction;
import com.evvelix.interpreter.functions.math.Exp10Function;
import com.evvelix.interpreter.functions.math.ExpFunction;
import com.evvelix.interpreter.functions.math.Grad2RadFunction;
import com.evvelix.interpreter.functions.math.IsNanFunction;
import com.evvelix.interpreter.functions.math.Log10Function;
import com.evvelix.interpreter.functions.math.LogFunction;
import com.evvelix.interpreter.functions.math.PowFunction;
import com.evvelix.interpreter.functions.math.Rad2DegFunction;
import com.evvelix.interpreter.functions.math.Rad2GradFunction;
import com.evvelix.interpreter.functions.math.RndFunction;
import com.evvelix.interpreter.functions.math.RoundFunction;
import com.evvelix.interpreter.functions.math.SecFunction;
import com.evvelix.interpreter.functions.math.SecdFunction;
import com.evvelix.interpreter.functions.math.SechFunction;
import com.evvelix.interpreter.functions.math.SinFunction;
import com.evvelix.interpreter.functions.math.SindFunction;
import com.evvelix.interpreter.functions.math.SinhFunction;
import com.evvelix.interpreter.functions.math.SqrtFunction;
import com.evvelix.interpreter.functions.math.TanFunction;
import com.evvelix.interpreter.functions.math.TandFunction;
import com.evvelix.interpreter.functions.math.TanhFunction;
import com.evvelix.interpreter.functions.text.AscFunction;
import com.evvelix.interpreter.functions.text.ChrFunction;
import com.evvelix.interpreter.functions.text.LeftStringFunction;
import com.evvelix.interpreter.functions.text.LenFunction;
import com.evvelix.interpreter.functions.text.LowerFunction;
import com.evvelix.interpreter.functions.text.MidFunction;
import com.evvelix.interpreter.functions.text.RightFunction;
import com.evvelix.interpreter.functions.text.StrFunction;
import com.evvelix.interpreter.functions.text.TrimFunction;
import com.evvelix.interpreter.functions.text.UpperFunction;
import com.evvelix.interpreter.functions.text.ValFunction;
import com.evvelix.interpreter.functions.time.DateFunction;
import com.evvelix.interpreter.functions.time.DateTimeFunction;
import com.evvelix.interpreter.functions.time.DayFunction;
import com.evvelix.interpreter.functions.time.HourFunction;
import com.evvelix.interpreter.functions.time.MillisecondFunction;
import com.evvelix.interpreter.functions.time.MinuteFunction;
import com.evvelix.interpreter.functions.time.MonthFunction;
import com.evvelix.interpreter.functions.time.NowFunction;
import com.evvelix.interpreter.functions.time.SecondFunction;
import com.evvelix.interpreter.functions.time.TimeFunction;
import com.evvelix.interpreter.functions.time.TodayFunction;
import com.evvelix.interpreter.functions.time.YearFunction;
import com.evvelix.interpreter.functions.types.IsBooleanFunction;
import com.evvelix.interpreter.functions.types.IsByteFunction;
import com.evvelix.interpreter.functions.types.IsComplexFunction;
import com.evvelix.interpreter.functions.types.IsDoubleFunction;
import com.evvelix.interpreter.functions.types.IsFloatFunction;
import com.evvelix.interpreter.functions.types.IsIntegerFunction;
import com.evvelix.interpreter.functions.types.IsLongFunction;
import com.evvelix.interpreter.functions.types.IsShortFunction;
import com.evvelix.interpreter.functions.types.IsStringFunction;
import com.evvelix.interpreter.functions.types.IsUndefinedFunction;
import com.evvelix.obdii.functions.FindFunction;
import com.evvelix.obdii.functions.FormatFunction;
import com.evvelix.obdii.functions.GetAliasFunction;
import com.evvelix.obdii.functions.GetDescriptionFunction;
import com.evvelix.obdii.functions.GetFormatFunction;
import com.evvelix.obdii.functions.GetMnemonicFunction;
import com.evvelix.obdii.functions.GetPropertyValueFunction;
import com.evvelix.obdii.functions.GetUnitsFunction;
import com.evvelix.obdii.functions.InvalidateFunction;
import com.evvelix.obdii.functions.ObdValueFunction;
import com.evvelix.obdii.functions.PrintFunction;
import com.evvelix.obdii.functions.PrintLineFunction;
import com.evvelix.obdii.functions.SetPropertyDescriptionFunction;
import com.evvelix.obdii.functions.SetPropertyNameFunction;
import com.evvelix.obdii.functions.SetPropertyValueFunction;
import com.evvelix.obdii.functions.SplitFunction;
import com.evvelix.obdii.functions.StrCountFunction;
import com.evvelix.obdii.canvas.DrawArc;
import com.evvelix.obdii.canvas.DrawCircle;
import com.evvelix.obdii.canvas.DrawImage;
import com.evvelix.obdii.canvas.DrawLine;
import com.evvelix.obdii.canvas.DrawOval;
import com.evvelix.obdii.canvas.DrawPie;
import com.evvelix.obdii.canvas.DrawRect;
import com.evvelix.obdii.canvas.DrawRoundRect;
import com.evvelix.obdii.canvas.DrawString;
import com.evvelix.obdii.canvas.FillArc;
import com.evvelix.obdii.canvas.FillCircle;
import com.evvelix.obdii.canvas.FillOval;
import com.evvelix.obdii.canvas.FillPie;
import com.evvelix.obdii.canvas.FillRectOp;
import com.evvelix.obdii.canvas.FillRoundRectOp;
import com.evvelix.obdii.canvas.GRestoreOp;
import com.evvelix.obdii.canvas.GSaveOp;
import com.evvelix.obdii.canvas.GaugeHeightOp;
import com.evvelix.obdii.canvas.GaugeWidthOp;
import com.evvelix.obdii.canvas.PlotOp;
import com.evvelix.obdii.canvas.RotateOp;
import com.evvelix.obdii.canvas.ScaleOp;
import com.evvelix.obdii.canvas.SetColorOp;
import com.evvelix.obdii.canvas.SetFontOp;
import com.evvelix.obdii.canvas.SetFontSizeOp;
import com.evvelix.obdii.canvas.SetLineWidthOp;
import com.evvelix.obdii.canvas.StringHeight;
import com.evvelix.obdii.canvas.StringWidth;
import com.evvelix.obdii.canvas.Translate;
import com.evvelix.script.Parser;

import java.io.InputStream;

/**
 * Each instance builds its own function table from new function objects, so no two parsers share a
 * function instance.
 */
public class ScriptParser extends Parser {
    public ScriptParser(InputStream dataStream) {
        // The base constructor must come first and receives the stream to be parsed.
        super(dataStream);

        // Most file, math, string and date functions are only registered when supported on this device
        boolean isSupported = false;
        // With no application context the check is skipped and isSupported stays false, so only
        // the always-registered names are added.
        Context context = OBDIICommanderApplication.getAppContext();
        // This single result decides every gated block below.
        if (context != null) isSupported = OBDIICommanderActivity.isSupported(context);

        // Register the script functions
        addFunction("PRINT", new PrintFunction());
        addFunction("PRINTLN", new PrintLineFunction());
        // Gauge data lookups, named like the value, mnemonic, alias, units, description and format
        // getters on GraphicsContext.
        addFunction("GETVALUE", new ObdValueFunction());
        addFunction("GETMNEMONIC", new GetMnemonicFunction());
        addFunction("GETALIAS", new GetAliasFunction());
        addFunction("GETUNITS", new GetUnitsFunction());
        addFunction("GETDESCR", new GetDescriptionFunction());
        addFunction("GETFORMAT", new GetFormatFunction());
        // Text helpers registered outside the device check. The $ is part of the registered name,
        // so scripts must write it.
        addFunction("FORMAT$", new FormatFunction());
        addFunction("FIND$", new FindFunction());
        addFunction("SPLIT$", new SplitFunction());
        addFunction("STRCOUNT", new StrCountFunction());
        // Property slot access. ScriptGauge's property arrays have ten entries.
        addFunction("GETPROPERTYVALUE", new GetPropertyValueFunction());
        addFunction("SETPROPERTYNAME", new SetPropertyNameFunction());
        addFunction("SETPROPERTYVALUE", new SetPropertyValueFunction());
        addFunction("SETPROPERTYDESCR", new SetPropertyDescriptionFunction());
        // INVALIDATE is registered on every device.
        addFunction("INVALIDATE", new InvalidateFunction());

        // File functions, seven in all, gated by the check. The # is part of each registered name;
        // DELETE has none.
        if (isSupported) {
            addFunction("OPEN#", new FileOpenFunction());
            addFunction("CLOSE#", new FileCloseFunction());
            addFunction("PUT#", new FilePutFunction());
            addFunction("GET#", new FileGetFunction());
            addFunction("READLINE#", new FileReadLineFunction());
            addFunction("PRINTLINE#", new FilePrintLineFunction());
            addFunction("DELETE", new FileDeleteFunction());
        }
        // Eleven type tests, ISNAN included, registered whatever the check returns.
        addFunction("ISBOOLEAN", new IsBooleanFunction());
        addFunction("ISBYTE", new IsByteFunction());
        addFunction("ISSHORT", new IsShortFunction());
        addFunction("ISINTEGER", new IsIntegerFunction());
        addFunction("ISLONG", new IsLongFunction());
        addFunction("ISFLOAT", new IsFloatFunction());
        addFunction("ISDOUBLE", new IsDoubleFunction());
        addFunction("ISCOMPLEX", new IsComplexFunction());
        addFunction("ISSTRING", new IsStringFunction());
        addFunction("ISUNDEFINED", new IsUndefinedFunction());
        addFunction("ISNAN", new IsNanFunction());
        // Math functions are gated except COSD and SIND, which sit between the gated blocks.
        // Example: when the check fails, SIND is registered but SIN and COS are not.
        if (isSupported) {
            addFunction("ABS", new AbsFunction());
            addFunction("ACOS", new AcosFunction());
            addFunction("ACOSD", new AcosdFunction());
            addFunction("ACOSH", new AcoshFunction());
            addFunction("ACOT", new AcotFunction());
            addFunction("ACOTD", new AcotdFunction());
            addFunction("ACOTH", new AcothFunction());
            addFunction("ACSC", new AcscFunction());
            addFunction("ACSCD", new AcscdFunction());
            addFunction("ACSCH", new AcschFunction());
            addFunction("ASEC", new AsecFunction());
            addFunction("ASECD", new AsecdFunction());
            addFunction("ASECH", new AsechFunction());
            addFunction("ASIN", new AsinFunction());
            addFunction("ASIND", new AsindFunction());
            addFunction("ASINH", new AsinhFunction());
            addFunction("ATAN", new AtanFunction());
            addFunction("ATAN2", new Atan2Function());
            addFunction("ATAN2D", new Atan2dFunction());
            addFunction("ATAND", new AtandFunction());
            addFunction("ATANH", new AtanhFunction());
            addFunction("COS", new CosFunction());
        }
        // Registered whatever the check returns.
        addFunction("COSD", new CosdFunction());
        // Second gated math block, COSH through SIN, twenty-two names.
        if (isSupported) {
            addFunction("COSH", new CoshFunction());
            addFunction("COT", new CotFunction());
            addFunction("COTD", new CotdFunction());
            addFunction("COTH", new CothFunction());
            addFunction("CSC", new CscFunction());
            addFunction("CSCD", new CscdFunction());
            addFunction("CSCH", new CschFunction());
            addFunction("DEG2RAD", new Deg2RadFunction());
            addFunction("EXP", new ExpFunction());
            addFunction("EXP10", new Exp10Function());
            addFunction("GRAD2RAD", new Grad2RadFunction());
            addFunction("LOG", new LogFunction());
            addFunction("LOG10", new Log10Function());
            addFunction("POW", new PowFunction());
            addFunction("RAD2DEG", new Rad2DegFunction());
            addFunction("RAD2GRAD", new Rad2GradFunction());
            addFunction("RND", new RndFunction());
            addFunction("ROUND", new RoundFunction());
            addFunction("SEC", new SecFunction());
            addFunction("SECD", new SecdFunction());
            addFunction("SECH", new SechFunction());
            addFunction("SIN", new SinFunction());
        }
        // Always registered, like COSD.
        addFunction("SIND", new SindFunction());
        // Last gated math block: SINH, SQRT and the three tangent forms.
        if (isSupported) {
            addFunction("SINH", new SinhFunction());
            addFunction("SQRT", new SqrtFunction());
            addFunction("TAN", new TanFunction());
            addFunction("TAND", new TandFunction());
            addFunction("TANH", new TanhFunction());
        }
        // Text functions alternate between gated and ungated. ASC, CHR$ and LEFT$ need the check.
        if (isSupported) {
            addFunction("ASC", new AscFunction());
            addFunction("CHR$", new ChrFunction());
            addFunction("LEFT$", new LeftStringFunction());
        }
        // LEN is registered on every device.
        addFunction("LEN", new LenFunction());
        // LOWER$, MID$ and RIGHT$ need the check.
        if (isSupported) {
            addFunction("LOWER$", new LowerFunction());
            addFunction("MID$", new MidFunction());
            addFunction("RIGHT$", new RightFunction());
        }
        // STR$ is registered on every device.
        addFunction("STR$", new StrFunction());
        // TRIM$ and UPPER$ need the check.
        if (isSupported) {
            addFunction("TRIM$", new TrimFunction());
            addFunction("UPPER$", new UpperFunction());
        }
        // VAL is registered on every device.
        addFunction("VAL", new ValFunction());
        // All twelve date and time functions are gated; when the check fails, none of them is
        // registered.
        if (isSupported) {
            addFunction("DATE", new DateFunction());
            addFunction("DATETIME", new DateTimeFunction());
            addFunction("DAY", new DayFunction());
            addFunction("HOUR", new HourFunction());
            addFunction("MILLISECOND", new MillisecondFunction());
            addFunction("MINUTE", new MinuteFunction());
            addFunction("MONTH", new MonthFunction());
            addFunction("NOW", new NowFunction());
            addFunction("SECOND", new SecondFunction());
            addFunction("TIME", new TimeFunction());
            addFunction("TODAY", new TodayFunction());
            addFunction("YEAR", new YearFunction());
        }
        // Twenty-nine drawing and canvas functions are registered on every device, so DRAW_STATIC
        // and DRAW_DYNAMIC sections can use them whatever the check returns.
        addFunction("DRAWARC", new DrawArc());
        addFunction("DRAWIMAGE", new DrawImage());
        addFunction("DRAWCIRCLE", new DrawCircle());
        addFunction("DRAWLINE", new DrawLine());
        addFunction("DRAWOVAL", new DrawOval());
        // ARC, CIRCLE, OVAL, PIE, RECT and ROUNDRECT each have a DRAW name and a FILL name.
        // DRAWIMAGE, DRAWLINE and DRAWSTRING have no FILL form.
        addFunction("DRAWPIE", new DrawPie());
        addFunction("DRAWRECT", new DrawRect());
        addFunction("DRAWROUNDRECT", new DrawRoundRect());
        addFunction("DRAWSTRING", new DrawString());
        addFunction("FILLARC", new FillArc());
        addFunction("FILLCIRCLE", new FillCircle());
        addFunction("FILLOVAL", new FillOval());
        addFunction("FILLPIE", new FillPie());
        // The classes for FILLRECT and FILLROUNDRECT carry an Op suffix, unlike the other FILL
        // classes. The script names follow the same pattern as the rest.
        addFunction("FILLRECT", new FillRectOp());
        addFunction("FILLROUNDRECT", new FillRoundRectOp());
        // Gauge size queries, named like getHeight and getWidth on GraphicsContext.
        addFunction("GAUGEHEIGHT", new GaugeHeightOp());
        addFunction("GAUGEWIDTH", new GaugeWidthOp());
        // Save and restore pair, each registered under its own name.
        addFunction("GRESTORE", new GRestoreOp());
        addFunction("GSAVE", new GSaveOp());
        // Point plotting and canvas transforms, named like drawPoint, rotateCanvas, scale and
        // translate on GraphicsContext.
        addFunction("PLOT", new PlotOp());
        addFunction("ROTATE", new RotateOp());
        addFunction("SCALE", new ScaleOp());
        // Style setters, named like setColor, setTypeface, setFontSize and setStrokeWidth on
        // GraphicsContext.
        addFunction("SETCOLOR", new SetColorOp());
        addFunction("SETFONT", new SetFontOp());
        addFunction("SETFONTSIZE", new SetFontSizeOp());
        addFunction("SETLINEWIDTH", new SetLineWidthOp());
        // Text measurement, named like measureHeight and measureWidth on GraphicsContext.
        addFunction("STRINGHEIGHT", new StringHeight());
        addFunction("STRINGWIDTH", new StringWidth());
        // Last registration. The caller can parse only after the constructor returns, so the table
        // is complete by then.
        addFunction("TRANSLATE", new Translate());
    }
}
