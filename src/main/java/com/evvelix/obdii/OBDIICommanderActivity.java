package com.evvelix.obdii;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.evvelix.filemanager.FileListFragment;
import com.evvelix.logging.LogListener;
import com.evvelix.logging.Logger;
import com.evvelix.obdii.connection.BluetoothConnection;
import com.evvelix.obdii.service.ResponseCallback;
import com.evvelix.obdii.params.DatabaseManager;

import java.io.File;
import java.util.Vector;

public class OBDIICommanderActivity extends Activity implements
		ActionBar.TabListener, Runnable {

	private static final boolean debugMode = OBDIICommanderApplication.debugBuild & false;
	private static final boolean resetPrefs = OBDIICommanderApplication.debugBuild & false;
	private static final boolean forceStartEnabled = OBDIICommanderApplication.debugBuild & false;
	private static final boolean buttonsEnabled = OBDIICommanderApplication.debugBuild & false;
	private static final boolean simulateMode = OBDIICommanderApplication.debugBuild & false;

	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;

	private static OBDIICommanderActivity instance;

	private ProgramFragment programFragment;
	private LogFragment logFragment;
	private SettingsFragment settingsFragment;

	private HelpFragment helpFragment;
	private ObdDataCollector dataManager;
	private Fragment currentFragment;
	private Vector tabFragments;

	boolean echoEnabled;
	boolean headersEnabled;

	boolean spacesEnabled;

	boolean linefeedsEnabled;

	boolean autoProtocol;
	private boolean hexLogging;

	BluetoothConnection connection;

	Thread pollThread;
	ResponseCallback pendingCallback;
	/** The lines of the reply being read, up to the adapter's prompt. */
	Vector<String> responseLines = new Vector<String>();
	/** The adapter's identification, as ATI gives it. */
	String elmVersion;
	private volatile boolean polling;
	private long lastPollTime;
	private long lastLogTime;

	private OBDIICommanderApplication app;

	Activity context;
	ActionBar actionBar;

	private FragmentManager fragmentManager;

	private SharedPreferences prefs;

	Resources resources;

	String sessionTag;

	private DatabaseManager database;

	private ActionBar.Tab gaugesTab;

	private ActionBar.Tab buttonsTab;

	private ActionBar.Tab paramTab;

	private ActionBar.Tab logTab;

	private ActionBar.Tab settingsTab;

	private ActionBar.Tab helpTab;

	private GaugesFragment gaugesFragment;

	private ButtonsFragment buttonsFragment;

	private ParameterFragment paramsFragment;

	private FileListFragment fileFragment;

	private String deviceAddress = null;
	private BluetoothAdapter bluetoothAdapter = null;

	private LogListener logListener = new ActivityLogSink(this);

	boolean serviceBound = true;
	private ServiceConnection serviceConnection = new ObdServiceConnection(this);

	boolean pollNow = true;
	Vector pendingCommands = new Vector();
	final Handler uiHandler = new ServiceMessageHandler(this);
	private SpannableStringBuilder logText = new SpannableStringBuilder();

	private ActionBar.Tab addTab(String name, Fragment fragment) {
		ActionBar.Tab result = null;
		try {
			result = actionBar.newTab();
			result.setText(name);
			result.setTabListener(this);
			// The fragment is stored before the tab is added. Adding a tab can fire onTabSelected,
			// which looks the fragment up by tab position in tabFragments.
			tabFragments.add(fragment);
			actionBar.addTab(result);
		} catch (IllegalStateException e) {
		}
		return result;
	}

	/**
	 * Send a AT SP command to set the connection protocol
	 */
	void runProtocol(ResponseCallback callback) {
		int protocol = PreferenceStore.getProtocol(this);
		// Values outside 0 to 12 fall back to 0, so a corrupt preference still produces a valid AT
		// SP command.
		if (protocol < 0 || protocol > 12) {
			protocol = 0;
		}

		// The ELM327 takes protocols 10 to 12 as the hex digits A to C.
		sendMessage(String.format("AT SP %X", protocol), callback);
	}

	/**
	 * Appends styled text to the log, dropping the oldest lines once it grows
	 * beyond 100 lines
	 */
	final void appendLog(String text, float size, boolean underline,
			boolean bold, boolean italic, int foreground, int background) {
		int start = logText.length();
		logText.append(text);
		int end = logText.length();

		if (size != 1.0F) {
			// Exclusive spans keep this style from spreading onto text appended later.
			logText.setSpan(new RelativeSizeSpan(size), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (underline) {
			logText.setSpan(new UnderlineSpan(), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (bold) {
			logText.setSpan(new StyleSpan(Typeface.BOLD), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (italic) {
			logText.setSpan(new StyleSpan(Typeface.ITALIC), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// A colour of 0 means no span, so a fully transparent colour cannot be requested.
		if (foreground != 0) {
			logText.setSpan(new ForegroundColorSpan(foreground), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (background != 0) {
			logText.setSpan(new BackgroundColorSpan(background), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		String content = logText.toString();
		// Only the newest 100 lines are kept. For example, at 103 lines the surplus 3 is passed to
		// lineOffset and everything before that offset is deleted.
		int lines = LineUtils.countLines(content);
		if (lines > 100) {
			lines -= 100;
			System.out.println("linesToRemove=" + lines);
			int offset = LineUtils.lineOffset(content, lines);
			logText.delete(0, offset);
		}

		// Updated on every append, so readers can compare getLastLogTime() to tell whether new
		// text has arrived.
		lastLogTime = System.currentTimeMillis();
	}

	/**
	 * Send an echo off command to the ELM327
	 */
	void runEchoOff(ResponseCallback callback) {
		sendMessage("AT E0", callback);
	}

	/**
	 * Sends a command from the UI thread
	 */
	private void sendCommand(final String message, ResponseCallback callback) {
		Logger.info("OBDIICommander", "doSendCommand> " + message);
		// Sending is posted to the UI thread because sendMessage writes the log and may show a
		// Toast. Calls from the poll thread are therefore asynchronous.
		runOnUiThread(new DeferredSend(this, message, callback));
	}

	/**
	 * Parses a hex string to a byte array
	 */
	private byte[] parseHex(String hexString) {
		if (hexString != null) {
			hexString = hexString.trim();
			// Tokens must be separated by single spaces. A double space yields an empty token,
			// which fails to parse and makes the whole result null.
			String[] hexBytes = hexString.split(" ");
			if (hexBytes != null) {
				int len = hexBytes.length;
				if (len > 0) {
					try {
						byte result[] = new byte[len];
						for (int i = 0; i < len; i++) {
							// Each token is cut to its low 8 bits, so "1ff" (511) becomes 0xff.
							// Any token that is not hex returns null for the whole string, not a
							// partial array.
							result[i] = (byte) Integer.parseInt(hexBytes[i],
									16);
						}

						return result;
					} catch (NumberFormatException e) {
					}

				}
			}
		}
		return null;
	}

	/**
	 * Sends a command to identify the ELM327
	 */
	void runIdentify(ResponseCallback callback) {
		sendMessage("ATI", callback);
	}

	public static OBDIICommanderActivity getInstance() {
		return instance;
	}

	/**
	 * Determine if the Bluetooth API is supported.
	 */
	static final boolean isSupported(Context context) {
		return true;
	}

	/**
	 * Appends unstyled text to the log
	 */
	private void appendPlainLog(String text) {
		appendLog(text, 1.0F, false, false, false, 0, 0);
	}

	final void logSent(String message) {
		appendPlainLog(message);

		if (hexLogging) {
			// The bytes come from the platform default charset. Non-ASCII text may therefore dump
			// as several bytes per character.
			byte[] buffer = message.getBytes();
			if (buffer != null) {
				int len = buffer.length;
				if ((len) > 0) {
					StringBuffer sb = new StringBuffer();

					int b;
					for (int i = 0; i < len; i++) {
						if (i > 0) {
							sb.append(" ");
						}

						// Masking stops sign extension, so byte -1 prints as "ff" rather than
						// "ffffffff".
						b = 0x000000ff & buffer[i];
						sb.append(String.format("%02x", b));
					}

					appendLog(sb.toString(), 1.0F, false, false, false,
							Color.BLUE, 0);

					// append the newline separately so it isn't part of the
					// hex breakdown
					appendPlainLog("\n");
				}
			}
		}
	}

	private void clearTabs() {
		actionBar.removeAllTabs();
		// Tabs and tabFragments are cleared together, so a tab's position always indexes its own
		// fragment.
		tabFragments.removeAllElements();
	}

	/**
	 * This method connects the bluetooth service
	 */
	private void connectService() {
		Logger.debug("OBDIICommander", "connectService> called");

		Intent intent = new Intent(this, BluetoothConnection.class);
		if (intent != null) {
			startService(intent);

			boolean bindOK = bindService(intent, serviceConnection, 0);
			Logger.debug("OBDIICommander", "bindService=" + bindOK);
		}
	}

	/**
	 * This method disconnects the bluetooth service
	 */
	private void disconnectService() {
		Logger.debug("OBDIICommander", "disconnectService> called");
		if (serviceBound) {
			unbindService(serviceConnection);
		}
	}

	/**
	 * This method configures the gui by rebuilding the tabs
	 */
	private void configGui() {
		Logger.warn("OBDIICommander", "configGui> started");
		// The order of the addTab calls below fixes both the tab order and the tabFragments
		// indices.
		clearTabs();

		// add the gauges tab
		if (gaugesFragment != null) {
			Logger.verbose("OBDIICommander", "configGui> added gauges tab");
			gaugesTab = addTab(resources.getString(R.string.gauges_tab),
					gaugesFragment);
		}

		if (buttonsEnabled) {
			if (buttonsFragment != null) {
				Logger.verbose("OBDIICommander", "configGui> added buttons tab");
				buttonsTab = addTab(resources.getString(R.string.buttons_tab),
						buttonsFragment);
			} else {
				buttonsTab = null;
			}
		} else {
			buttonsTab = null;
		}

		if (paramsFragment != null) {
			Logger.verbose("OBDIICommander", "configGui> added buttons tab");
			paramTab = addTab(resources.getString(R.string.param_tab),
					paramsFragment);
		} else {
			paramTab = null;
		}

		// add the log tab
		if (logFragment != null) {
			Logger.verbose("OBDIICommander", "configGui> added log tab");
			logTab = addTab(resources.getString(R.string.log_tab), logFragment);
		} else {
			logTab = null;
		}

		// add the settings tab
		if (settingsFragment != null) {
			Logger.verbose("OBDIICommander", "configGui> added settings tab");
			settingsTab = addTab(resources.getString(R.string.settings_tab),
					settingsFragment);
		} else {
			settingsTab = null;
		}

		if (helpFragment != null) {
			Logger.verbose("OBDIICommander", "configGui> added help tab");
			helpTab = addTab(resources.getString(R.string.help_tab),
					helpFragment);
		} else {
			helpTab = null;
		}

		Logger.warn("OBDIICommander", "configGui> finished");
	}

	/**
	 * This method loads all the preferences into the member variables
	 */
	void loadSettings() {
		echoEnabled = PreferenceStore.isShowVerboseEnabled(this);
		headersEnabled = PreferenceStore.isShowDebugEnabled(this);
		spacesEnabled = PreferenceStore.isShowInfoEnabled(this);
		linefeedsEnabled = PreferenceStore.isShowWarningEnabled(this);
		autoProtocol = PreferenceStore.isShowErrorEnabled(this);
		hexLogging = PreferenceStore.isHexDumpEnabled(this);
	}

	private void clearVersionPref() {
		SharedPreferences.Editor editor = prefs.edit();
		if (editor != null) {
			editor.remove("versionCode");
			editor.commit();
		}
	}

	private void checkVersionUpdate() {
		PackageManager pm = getPackageManager();
		if (pm != null) {
			String packageName = getPackageName();
			if (packageName != null) {
				try {
					PackageInfo packageInfo = pm.getPackageInfo(packageName,
							0);

					if (packageInfo != null) {
						int versionCode = packageInfo.versionCode;

						// have we been updated since we last ran?
						if (versionCode > prefs.getInt("versionCode", 0)) {
							SharedPreferences.Editor editor = prefs.edit();
							if (editor != null) {
								// ensure that this doesn't happen, until we
								// update again!
								editor.putInt("versionCode", versionCode);
								// commit() writes synchronously, so the value is on disk before
								// the dialog opens.
								editor.commit();

								// show update logs
								DialogHelper.showWelcomeDialog(context);
							}
						}

					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Called by a menu item to show the device list
	 */
	final void showDeviceList() {
		// Launch the DeviceListActivity to see devices and do scan
		Intent serverIntent = new Intent(this, DeviceListActivity.class);
		startActivityForResult(serverIntent,
				REQUEST_CONNECT_DEVICE);
	}

	/**
	 * Called by a menu item to disconnect
	 */
	private void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
	}

	/**
	 * Called to start polling the Obd Device
	 */
	final void startPolling() {
		// polling must be true before start(). Otherwise the loop in run() would see false and
		// exit at once.
		pollThread = new Thread((Runnable) this);

		if (pollThread != null) {
			polling = true;
			pollThread.start();

			refreshUi();
		}
	}

	final void stopPolling() {
		// The loop notices this only after its current sleep, so one more command may still be
		// queued.
		polling = false;
	}

	private boolean isNetworkAvailable() {
		boolean result = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();

			result = activeNetworkInfo != null;
		}

		return result;
	}

	private void showNetworkDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.network_connectivity);
		builder.setMessage(R.string.network_connectivity_details);
		builder.setPositiveButton(android.R.string.ok, new IgnoreClickListener(
				this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Prompts the user to connect to an ELM327 device or cancel
	 */
	final void showConnectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.connect_to_elm327_device);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// force an inverse background before API 14
			builder.setInverseBackgroundForced(true);
		}
		builder.setMessage(R.string.connect_to_bluetooth_elm327_device);
		// The dialog cannot be dismissed with Back, so the user must choose Connect or Cancel.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.connect, new RetryClickListener(this));
		builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(this));

		builder.show();
	}

	public void logWarning(String message) {
		appendLog(message, 1.0F, false, false, false, Color.MAGENTA, 0);
	}

	/**
	 * Sends a message.
	 * 
	 * @param message
	 *            A string of text to send.
	 */
	void sendMessage(String message, ResponseCallback callback) {
		Logger.warn("OBDIICommander", "sendMessage> " + message);
		appendLog(message, 1.0F, false, true, false, Color.RED, 0);
		appendPlainLog("\n");
		// The callback is replaced even when the send is refused below, so a previous pending
		// callback is dropped either way.
		pendingCallback = callback;

		// Check that we're actually connected (state 2) before trying anything
		if (connection.getState() != 2) {
			Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT)
					.show();
		} else {
			// Check that there's actually something to send
			String msg = message + "\r";
			if (msg.length() > 0) {
				// Get the message bytes and write them to the connection
				byte[] send = msg.getBytes();
				connection.write(send);
			}
		}
	}

	final boolean isReady() {
		return true;
	}

	ObdDataCollector getDataManager() {
		return dataManager;
	}

	void refreshUi() {
		runOnUiThread(new MenuInvalidator(this));
	}

	void showRateDialog() {
		// The rating page loads from a local asset, but the store link needs a network, so the
		// network dialog is shown instead when offline.
		if (isNetworkAvailable()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.rate_app);
			WebView wv = new WebView(this);
			wv.loadUrl("file:///android_asset/rateapp.html");
			builder.setView(wv);

			String applicationUrl = "market://details?id="
					+ getPackageName();
			builder.setPositiveButton(R.string.rate_app,
					new OpenUrlClickListener(this, applicationUrl));

			AlertDialog dialog = builder.create();
			dialog.getWindow();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
		} else {
			showNetworkDialog();
		}
	}

	void shareApp() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, String.format(
				getString(R.string.share_subject), getString(R.string.app_name)));
		share.putExtra(Intent.EXTRA_TEXT, String.format(
				getString(R.string.share_url), getPackageName()));

		startActivity(Intent.createChooser(share,
				getString(R.string.share_app)));
	}

	DatabaseManager getDatabase() {
		return database;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.warn("OBDIICommander", "onActivityResult " + resultCode);
		boolean processed = true;
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// Get the device MAC address
				String address = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// Get the BluetoothDevice object
				BluetoothDevice device = bluetoothAdapter
						.getRemoteDevice(address);
				// Attempt to connect to the device
				if (connection != null) {
					connection.connect(device);
				}

			}
			break;
		case REQUEST_ENABLE_BT:

			// When the request to enable Bluetooth returns
			if (resultCode == Activity.RESULT_OK) {
				// Bluetooth is now enabled, so connect the service
				connectService();
			} else {
				// User did not enable Bluetooth or an error occurred
				Logger.verbose("OBDIICommander", "BT not enabled");
				// Refusing to enable Bluetooth ends the activity, because there is nothing to talk
				// to without it.
				Toast.makeText(this, R.string.bt_not_enabled_leaving,
						Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		default:
			processed = false;
			break;
		}

		// Request codes other than the two above go to the superclass.
		if (!processed) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public SpannableStringBuilder getLogText() {
		return logText;
	}

	public long getLastLogTime() {
		return lastLogTime;
	}

	public void clearLog() {
		logText.clear();

		this.appendLog("OBDII Log", 2.0F, true, true, true, Color.RED, 0);
		this.appendPlainLog("\n\n");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Called at the very beginning of the activity lifecycle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.warn("OBDIICommander", "+++ ON CREATE +++");

		setContentView(R.layout.activity);

		// clear the log
		clearLog();

		Application application = this.getApplication();
		if (application instanceof OBDIICommanderApplication) {
			app = (OBDIICommanderApplication) application;
		} else {
			app = null;
			finish();
		}

		// The static instance points at the most recently created activity.
		instance = this;
		context = this;
		actionBar = getActionBar();
		fragmentManager = getFragmentManager();
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		resources = getResources();
		dataManager = new ObdDataCollector(this);

		// create tab fragments
		tabFragments = new Vector();

		// Set up action bar
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setTitle(R.string.app_name);
		actionBar.setSubtitle(R.string.not_connected);

		// Get the local Bluetooth adapter
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// If the adapter is null, then Bluetooth is not supported
		if (bluetoothAdapter == null) {
			// Without an adapter, the activity finishes and returns before any fragment or tab is
			// created.
			Toast.makeText(this, "Bluetooth is not available",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		} else {

			// initialize reusable fragments
			// add the gauges tab
			gaugesFragment = new GaugesFragment();

			// add the buttons tab
			if (buttonsEnabled) {
				buttonsFragment = new ButtonsFragment();
			} else {
				buttonsFragment = null;
			}

			// add the parameter fragment
			paramsFragment = new ParameterFragment();

			logFragment = new LogFragment();
			settingsFragment = new SettingsFragment();
			helpFragment = new HelpFragment();

			// configure the GUI
			configGui();

			if (debugMode) {
				DatabaseManager.deleteDatabase(this);
			}

			database = DatabaseManager.getInstance(this);

			if (database != null) {
			}

			// set the screen to on
			setKeepScreenOn(true);

			// reset the stored version code
			if (resetPrefs) {
				clearVersionPref();
			}
		}
	}

	/**
	 * Called to initialize the menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.option_menu, menu);
		return true;
	}

	/**
	 * Called when the activity is about to die
	 */
	@Override
	public void onDestroy() {
		Logger.debug("OBDIICommander", "onDestroy> called");
		super.onDestroy();
		Logger.warn("OBDIICommander", "--- ON DESTROY ---");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.rateApp:
			showRateDialog();
			// Only connect, disconnect, start and stop report the item as handled. Every other
			// case returns false.
			handled = false;
			break;
		case R.id.share:
			shareApp();
			handled = false;
			break;
		case R.id.fileManager:
			if (com.evvelix.filemanager.FileManagerActivity.class != null) {
				Intent intent = new Intent(this,
						com.evvelix.filemanager.FileManagerActivity.class);
				startActivity(intent);
				handled = false;
			} else {
				handled = false;
			}
			break;

		case R.id.connect:
			showDeviceList();
			break;
		case R.id.disconnect:
			disconnect();
			break;
		case R.id.start:
			startPolling();
			break;
		case R.id.stop:
			stopPolling();
			break;
		case R.id.about:
			DialogHelper.showWelcomeDialog(context);
			handled = false;
			break;
		case R.id.exit:
			finish();
			handled = false;
			break;
		case R.id.test:
		default:

			handled = false;
			break;
		}

		return handled;
	}

	/**
	 * Called when the activity is paused
	 */
	@Override
	public synchronized void onPause() {
		super.onPause();
		Logger.warn("OBDIICommander", "- ON PAUSE -");

		// stop the data collector
		dataManager.stop();

		// disconnect the service
		disconnectService();

		// remove the log listener
		Logger.removeListener(logListener);

		// turn polling off
		polling = false;
	}

	/**
	 * Called to update the menus
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// connection state: 0 = none, 1 = connecting, 2 = connected
		int state = 0;
		if (connection != null) {
			state = connection.getState();
		}

		MenuItem item = menu.findItem(R.id.connect);
		if (item != null) {
			// Connect is offered only in state 0, never while connecting (1) or connected (2).
			boolean connEnabled = (state != 2)
					&& (state != 1);

			item.setEnabled(connEnabled);
			item.setVisible(connEnabled);
		}

		item = menu.findItem(R.id.disconnect);
		if (item != null) {
			// enable only if we are connected
			boolean isConnected = state == 2;

			item.setEnabled(isConnected);
			item.setVisible(isConnected);
		}

		item = menu.findItem(R.id.start);
		if (item != null) {
			// enable only if we are not already polling
			boolean startEnabled = ((state == 2) && pollThread == null);

			if (forceStartEnabled) {
				startEnabled = true;
			}

			item.setEnabled(startEnabled);
			item.setVisible(startEnabled);
		}

		item = menu.findItem(R.id.stop);
		if (item != null) {
			// Stop stays visible until the poll thread has finished, not just until polling is
			// cleared. That can take up to one more sleep of about 1 s.
			boolean stopEnabled = pollThread != null;
			item.setEnabled(stopEnabled);
			item.setVisible(stopEnabled);
		}

		item = menu.findItem(R.id.fileManager);
		if (item != null) {
			item.setEnabled(true);
			item.setVisible(true);
		}

		item = menu.findItem(R.id.test);
		if (item != null) {
			boolean enabled = OBDIICommanderApplication.debugBuild;

			item.setEnabled(enabled);
			item.setVisible(enabled);
		}

		item = menu.findItem(R.id.about);
		if (item != null) {
			item.setEnabled(true);
			item.setVisible(true);
		}

		item = menu.findItem(R.id.exit);
		if (item != null) {
			boolean enabled = OBDIICommanderApplication.debugBuild;

			item.setEnabled(enabled);
			item.setVisible(enabled);
		}
		return (true);
	}

	/**
	 * Called when the activity is resumed
	 */
	@Override
	public synchronized void onResume() {
		super.onResume();
		Logger.addListener(logListener);
		Logger.warn("OBDIICommander", "+ ON RESUME +");

		// Binding happens on every resume and is undone in onPause, so the service is bound only
		// while the activity is in the foreground.
		connectService();

		if (connection != null) {
			// Only an idle connection (state 0) is started. One that is connecting or connected is
			// left alone.
			if (connection.getState() == 0) {
				connection.start();
			}
		}

		String externalStorage = LineUtils.getStoragePath(this.context);
		if (externalStorage != null) {
			String pathName = externalStorage + File.separator + "User";
			File file = new File(pathName);
			if (file != null && !file.exists()) {
				// mkdir creates only the last path component, so the storage path itself must
				// already exist.
				file.mkdir();
			}
		}

		AssetLoader assetLoader = new AssetLoader(this);
		assetLoader.setFolder("System");
		assetLoader.load();

		// start the data manager
		dataManager.start();

		// load the commands
		dataManager.loadCommands();
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.warn("OBDIICommander", "++ ON START ++");

		// if Bluetooth is not on, request that it be enabled.
		// connectService() will then be called during onActivityResult
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			// Otherwise, setup the session
		} else {
			// When Bluetooth is already on, the service is bound here only if there is no
			// connection yet.
			if (connection == null) {
				connectService();
			}
		}

		checkVersionUpdate();
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.warn("OBDIICommander", "-- ON STOP --");
	}

	/**
	 * Logs the reselected tab
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		Logger.debug("OBDIICommander", "onTabReselected> called, tab="
				+ tab.getText());
	}

	/**
	 * When a tab is selected, put the newly selected Fragment into the
	 * container
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Logger.debug("OBDIICommander", "onTabSelected> started, tab="
				+ tab.getText());
		// The tab's position is used directly as the index into tabFragments. This relies on the
		// pairing kept by addTab and clearTabs.
		Fragment newFragment = (Fragment) tabFragments.get(tab.getPosition());
		ft.replace(R.id.container, newFragment);

		if (newFragment == buttonsFragment || newFragment == paramsFragment
				|| newFragment == fileFragment || newFragment == programFragment
				|| newFragment == settingsFragment) {

		} else if (newFragment == helpFragment) {

		} else {

		}

		currentFragment = newFragment;

		// refresh the settings before we refresh the UI
		loadSettings();

		refreshUi();
		Logger.debug("OBDIICommander", "onTabSelected> finished");

	}

	/**
	 * Logs the unselected tab
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		Logger.debug("OBDIICommander", "onTabUnselected> started, tab="
				+ tab.getText());
		Logger.debug("OBDIICommander", "onTabUnselected> finished");
	}

	private void setKeepScreenOn(boolean value) {
		Window window = getWindow();
		if (window != null) {
			if (value) {
				window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

	/**
	 * Returns true if at least one message parsed and was handed to the data collector. Null and
	 * unparsable entries are skipped.
	 */
	boolean runHexCommands(String[] messages) {
		boolean result = false;
		if (messages != null) {
			if (messages.length > 0) {
				byte[] buffer;
				for (String msg : messages) {
					if (msg != null) {
						buffer = parseHex(msg);
						if (buffer != null) {
							dataManager.handleResponse(buffer);
							result = true;
						}

					}
				}
			}
		}

		return result;
	}

	@Override
	public void run() {
		Vector params = new Vector();

		if (simulateMode) {
			params.add("ATI");
			params.add("AT@1");
		} else {
			params.add("01 00 1");
		}

		int count = 0;
		lastPollTime = System.currentTimeMillis();

		// Obd Data Poller
		while (polling) {
			// pollNow is cleared on each send. This loop sets it again only after 10000 ms with no
			// send. Because the check runs once per 1000 ms sleep, the next send comes 10 to 11
			// seconds later.
			if (pollNow) {
				lastPollTime = System.currentTimeMillis();
				pollNow = false;

				int size = params.size();
				// This check is reached with count equal to size after the last entry has gone
				// out. For example, with 3 commands and count 3, the list is rebuilt and count
				// restarts at 0.
				if (count >= size) {
					params.clear();

					if (simulateMode) {
						params.add("ATI");
						params.add("AT@1");
					} else {
						for (ObdCommand command : (Vector<ObdCommand>) dataManager.getCommands()) {
							if (command.hasListeners()) {
								String cmd = command.getSpacedHexPid();
								if (cmd != null) {
									// Duplicates are dropped, so a command shared by several
									// enabled entries is sent once per cycle.
									if (!params.contains(cmd)) {
										params.add(cmd);
									}
								}
							}
						}
					}
					size = params.size();
					count = 0;
				}

				// If no command is enabled, size stays 0 and nothing is sent. pollNow has still
				// been consumed, so the rebuild is retried only after the 10 second timeout.
				if (count < size) {
					sendCommand((String) params.get(count),
							null);
					count++;
				}
			} else {
				if ((System.currentTimeMillis() - lastPollTime) > 10000L) {
					Logger.debug("OBDIICommander", "run> timeout!");
					pollNow = true;
				}
			}

			try {
				Thread.sleep(1000L);
			} catch (InterruptedException localThreadDeath) {
			}
		}

		// Clearing pollThread is what brings Start back and hides Stop in onPrepareOptionsMenu. It
		// happens only once the loop has really exited.
		pollThread = null;
		refreshUi();
	}

}
