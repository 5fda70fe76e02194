/*
 * Builds and shows the app's modal dialogs on a given Activity. Three of them inflate the shared
 * webview_dialog layout and load a fixed HTML page into its WebView. The fourth inflates
 * general_dialog and puts a string resource into its TextView. Every dialog gets the same icon, is
 * made non-cancelable so only its buttons close it, and is shown at once without being returned to
 * the caller. The welcome dialog leads to the quick start dialog through its neutral button:
 * ShowQuickStartListener calls showQuickStartDialog with the same Activity.
 */
package com.evvelix.obdii;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Holds only static methods. Each call builds a fresh AlertDialog, so calling one twice stacks two
 * dialogs.
 */
class DialogHelper {

    /**
     * Shows the welcome page with two buttons. OK only closes the dialog. "Quick Start" closes it
     * and opens the quick start dialog on the same Activity.
     */
    static void showWelcomeDialog(
            final Activity activity) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        // The layout is inflated with a null parent because the builder's setView places it in the
        // dialog. Any layout params on the XML root are therefore not applied.
        final View layout = inflater.inflate(R.layout.webview_dialog, null);
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle(R.string.app_name);
        alertBuilder.setIcon(R.drawable.speed);

        // The inverse background is forced only on API levels below 14. From 14 onward the builder
        // keeps its default background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            alertBuilder.setInverseBackgroundForced(true);

        final WebView webView = (WebView) layout.findViewById(R.id.webView);
        // If the layout has no view with id webView, the dialog still shows with its title, icon
        // and buttons but no page.
        if (webView != null)
            webView.loadData("<h1>Welcome</h1><p>Welcome to OBDII Commander and thank you for taking the time to try this application.</p><p>ELM327 Clones: There are many ELM327 clones available that don't connect with many modern cars. If you are unfortunate enough to have a cloned ELM327 that doesn't talk to your car then\n     please remember we didn't make it and can't do anything about it - you will have to get another from a more reputable source.</p><p>We welcome all <b>constructive feedback</b> whether it be good or bad and would encourage you to send your feedback directly to feedback@mail.example where it can be acted upon by our developers.</p><p>Finally, if you like this application then please have a look at our other applications:- <a href='https://store.example/apps/details?id=com.example.basic'>Mobile BASIC</a>, <a href='https://store.example/apps/details?id=com.example.sheet'>Droidsheet</a> and <a href='https://store.example/apps/details?id=com.example.calc'>ProCalc</a></p>",
                    "text/html", "UTF-8");

        alertBuilder.setView(layout);
        // With cancelable off, the back key and taps outside the dialog do not close it, so the
        // user must press one of the buttons.
        alertBuilder.setCancelable(false);
        // WelcomeOkListener has an empty body, so this button's only effect is the dialog's own
        // dismissal.
        alertBuilder.setPositiveButton(android.R.string.ok, new WelcomeOkListener());
        // The button label is a literal string rather than a resource, so it is not localised with
        // the rest of the UI.
        alertBuilder.setNeutralButton("Quick Start", new ShowQuickStartListener(activity));
        alertBuilder.show();
    }

    /**
     * Shows the usage guide with a single OK button. It can be reached directly or from the
     * welcome dialog's neutral button. Its construction is the same as the welcome dialog's apart
     * from the page and the buttons.
     */
    static void showQuickStartDialog(
            final Activity activity) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        // Reuses the webview_dialog layout, so every HTML dialog depends on that layout keeping a
        // WebView with id webView.
        final View layout = inflater.inflate(R.layout.webview_dialog, null);
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle(R.string.app_name);
        alertBuilder.setIcon(R.drawable.speed);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            alertBuilder.setInverseBackgroundForced(true);

        final WebView webView = (WebView) layout.findViewById(R.id.webView);
        // Like the welcome page, this is a single inline HTML string. It is the longest of the
        // three, so edits must keep its tags balanced by hand.
        if (webView != null)
            webView.loadData("<h1>Quick Start</h1><p>The first thing you need to do is install a Bluetooth ELM327 into your vehicle and pair it with your Android Device. This can be done either from the main System Page or you can scan for it using the Connect dialog. You will need the PIN number for the ELM327 device during pairing - the usual PINs are 0000, 1234 and 6789.</p><h2>Gauges Tab</h2><p>The main gauges display uses a multi-touch interface.</p><ol><li>Click on an empty space to add a new gauge. You will need to navigate into the gauges directory to select the required gauge.<li>Gauges can be dragged around the screen using your finger.<li>Gauges can be resized using the two finger pinch gesture.<li>A double tap on the gauge brings it to the front (Useful for overlapping gauges).<li>A single tap on the gauge displays a menu that allow you to:- Edit the gauge's parameter, position, properties and its Gauge BASIC program, Save style as the default for parameter and more.<li>A long press on the gauge displays takes a screenshot.</ol><p>When you are editing the gauges properties you are presented with a dialog asking for various parameters:-</p><h3>Gauges: round.bas, square.bas and image.bas</h3><ul><li>Labels: This is a comma separated list of text values that will be evenly distributed around your gauge. If the gauge you are designing is a full 360 degrees then your final value should be identical to your first value.<li>Num Minor Ticks: The number of additional tick marks between each label.<li>Arc From: This is the start angle of the gauge. If you are looking at a compass then East is represented by 0, South by 90, West by 180, North by 270.<li>Arc To: This is the end angle of the gauge. Note that values above 360 are valid. A common layout is Arc From: 150 and Arc To: 390.<li>Arc From Value: This is the actual data value associated with the start of the gauge.<li>Arc To Value: This is the actual data value associated with the end of the gauge.</ul><h3>Gauges: trace.bas, square.bas and image.bas</h3><ul><li>Top Value: Data value associated with top of display.<li>Bottom Value: Data value associated with bottom of display.</ul><p>You can set both value to 0 to activate autoscaling.<h2>Parameter Tab</h2><p>The parameters tab allows you to define new parameters. The Mnemonic field is a unique name for your parameter which must not contain any spaces. The Alias field is an alternative name for the parameter which again must not contain any spaces. The alias fields doesn't need to be unique. Further parameters may refer to other parameters by either its Mnemonic or its Alias name. If two or more parameters have identical aliases then the value of any of them could be returned. The description field is the text shown on displays and gauges, and it is a short text field which describes the parameter. The units field contains the parameter units (e.g. MPH / KPH). FORMAT contains a number formatter which is used to display the numerical value in the gauge. The CALIBRATION field defines how the raw value is converted into engineering units - there are lots of operators and functions which are listed in the help pages. MODE is the OBDII mode value. PID / TRIGGER field contains either the required PID value (OBDII mode) or a trigger parameter - the parameter is calculated when either the PID is received or the trigger parameter is calculated.</p><p>A field can be edited by double tapping on the appropriate cell.<h2>Gauge BASIC</h2><p>Gauge BASIC is our own built in BASIC programming language that you can use to create your own customised gauges. Gauge BASIC can be accessed from the file manager located under the applications menu. To open an existing Gauge BASIC program simply tap on its name. To create a new Gauge Program you can either duplicate an existing program or select the create file button.</p><p>Finally, please don't create or edit any files under the system folder because your changes will get lost when the application is updated.",
                    "text/html", "UTF-8");

        alertBuilder.setView(layout);
        alertBuilder.setCancelable(false);
        // QuickStartOkListener does nothing on click, so pressing OK just closes the guide.
        alertBuilder.setPositiveButton(android.R.string.ok, new QuickStartOkListener());
        alertBuilder.show();
    }

    /**
     * Shows the trial notice with only an OK button. It uses the same layout, icon and
     * non-cancelable setup as the other HTML dialogs.
     */
    static void showTrialDialog(
            final Activity activity) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View layout = inflater.inflate(R.layout.webview_dialog, null);
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle(R.string.app_name);
        alertBuilder.setIcon(R.drawable.speed);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            alertBuilder.setInverseBackgroundForced(true);

        final WebView webView = (WebView) layout.findViewById(R.id.webView);
        // As with the other HTML dialogs, a layout without the webView id leaves the dialog blank
        // instead of failing.
        if (webView != null)
            webView.loadData("<h1>Trial Version</h1><p>The trial version of this application is free to use and advert free however you can only use <b>two gauges</b> at a time. The premium subscription removes this limitation and gives you access to more advanced features as they become available.</p>",
                    "text/html", "UTF-8");

        alertBuilder.setView(layout);
        alertBuilder.setCancelable(false);
        // TrialOkListener has an empty body, so acknowledging the notice has no effect beyond
        // closing it.
        alertBuilder.setPositiveButton(android.R.string.ok, new TrialOkListener());
        alertBuilder.show();
    }

    /**
     * titleResId and messageResId must be string resource ids. Unlike the HTML dialogs, the title
     * comes from the caller, and the message is plain text rather than markup.
     */
    static void showMessageDialog(
            final Activity activity,
            final int titleResId,
            final int messageResId) {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle(titleResId);
        alertBuilder.setIcon(R.drawable.speed);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            alertBuilder.setInverseBackgroundForced(true);

        final LayoutInflater inflater = activity.getLayoutInflater();
        // general_dialog must contain a TextView with id textView, because the next statement
        // dereferences the lookup result without a null check.
        final View layout = inflater.inflate(R.layout.general_dialog, null);

        ((TextView) layout.findViewById(R.id.textView)).setText(messageResId);
        alertBuilder.setView(layout);
        alertBuilder.setCancelable(false);
        // MessageOkListener does nothing, so OK only closes the message.
        alertBuilder.setPositiveButton(android.R.string.ok, new MessageOkListener());
        alertBuilder.show();
    }

}
