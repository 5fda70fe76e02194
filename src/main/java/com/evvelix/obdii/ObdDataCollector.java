package com.evvelix.obdii;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.evvelix.logging.Logger;
import com.evvelix.obdii.expr.FormulaContext;
import com.evvelix.obdii.params.ParamInfo;
import com.evvelix.obdii.params.DatabaseManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * A data collector that uses the Android SensorManager and LocationManager to acquire various bits of data
 * from the device, and dispatches received responses to the commands loaded from the database.
 *
 *
 */
class ObdDataCollector {

  /**
   * The defined commands.
   */
  private Vector commandList;

  /**
   * A hash table containing the commands keyed by name.
   */
  HashMap commandsByName;

  /**
   * A hash table containing the commands keyed by short name.
   */
  HashMap commandsByShortName;

  /**
   * The list of defined commands in an array for when we just need to iterate.
   */
  private ObdCommand[] commandArray;

  /**
   * The most recently received response.
   */
  byte[] lastResponse;

  /**
   * The tag used for logging.
   */
  final String tag = getClass().getName();

  /**
   * The shared database instance that loadCommands reads params from.
   */
  private DatabaseManager dataSource;

  private Context context;
  private SensorManager sensorManager;

  /**
   * The sensor to use for accelerometer values not including gravity.
   */
  Sensor linearAccelerationSensor;

  /**
   * The sensor to use for accelerometer values including gravity.
   */
  Sensor accelerometer;

  /**
   * The current latitude value returned by the LocationManager.
   */
  double latitude;

  /**
   * The current longitude value returned by the LocationManager.
   */
  double longitude;

  /** The current altitude value returned by the LocationManager.  */
  double altitude;

  /** The current bearing value returned by the LocationManager.  */
  double bearing;

  /**
   * The current speed value returned by the LocationManager.
   */
  double speed;

  /**
   * The current accuracy value returned by the LocationManager.
   */
  double accuracy;

  /**
   * The current provider string returned by the LocationManager.
   */
  String provider;

  /**
   * The current time value returned by the LocationManager.
   */
  long fixTime;

  double accelX;
  double accelY;
  double accelZ;
  double linearAccelX;
  double linearAccelY;
  double linearAccelZ;

  private LocationManager locationManager;
  private LocationListener locationListener = new LocationUpdateListener(this);
  private SensorEventListener sensorListener = new SensorChangeListener(this);
  private Runnable pollTask = new CounterTask(this);
  /**
   * Created in start and dropped in stop. stop neither joins nor interrupts it; an old thread
   * still sleeping when start creates a new one ends at its next check, as it is no longer the
   * worker.
   */
  volatile Thread workerThread;

  /**
   * An index used by the polling task.
   */
  int counter=0;

  /**
   * True if the worker thread is running, false otherwise.
   */
  volatile boolean running;

  /**
   * The list of registered listeners.
   */
  private Vector listeners=new Vector();

  /**
   * The keys that have been requested during the current pass.
   */
  private Vector sentKeys = new Vector();

  /**
   * Creates a new instance.  Builds and initializes the various sensor objects, as well as the database layer.
   *
   * @param context the Android context to use during the construction and during subsequent operations.
   */
  ObdDataCollector(Context context) {
    this.context = context;

    sensorManager = (SensorManager)this.context.getSystemService(Context.SENSOR_SERVICE);
    // getDefaultSensor returns null on devices without the sensor. start and stop skip null
    // sensors.
    accelerometer = sensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER);
    linearAccelerationSensor = sensorManager.getDefaultSensor( Sensor.TYPE_LINEAR_ACCELERATION);

    locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);

    if (locationManager != null) {
      String provider = LocationManager.PASSIVE_PROVIDER;

      // The passive provider's last fix is only logged. The location fields stay 0 until the first
      // update after start.
      Location currentLocation = locationManager.getLastKnownLocation(provider);

      if (currentLocation != null) {
        Logger.info(tag, "getLatitude=" + currentLocation.getLatitude());
        Logger.info(tag, "getLongitude=" + currentLocation.getLongitude());
      }
    }

    dataSource = DatabaseManager.getInstance(this.context);
  }

  /**
   * Returns a big-endian 16-bit value read from the data at offset.
   *
   * @param data the data.
   * @param offset the offset in the byte array.
   * @return the 16-bit value read from data starting at offset.
   */
  int readUint16(byte[] data, int offset) {
    // Masking with 255 undoes sign extension. Bytes 0x12, 0xFF give 0x12FF = 4863. Needs offset +
    // 1 to be inside data.
    return ((data[offset] & 255) << 8) | (data[offset + 1] & 255);
  }

  /**
   * Notifies any listeners of the specified even having occurred.
   *
   * @param changeType a value indicating how the data collector has changed, such as the the notifications have changed.
   */
  private void notifyListeners(ParameterChange changeType) {
    // Listeners are called on the caller's thread, in the order they were added.
    for (Object listenerObject : listeners) {
      ParameterListener listener = (ParameterListener)listenerObject;

      listener.onParametersChanged(changeType);
    }
  }

  private void registerCommand(String parameter, ObdCommand command) {
    // A command is added once per key, so registering the same pair again changes nothing.
    if ((parameter != null) && (commandWaiters != null)) {
      Vector waiters = (Vector)commandWaiters.get(parameter);

      if (waiters == null) {
        waiters = new Vector();
        commandWaiters.put(parameter, waiters);
      }
      if (waiters != null) {
        if (waiters.contains(command) == false) {
          waiters.add(command);
        }
      }
    }
  }

  /**
   * Lists of commands indexed by the key they wait on.  When data for a key is received, the commands in its list
   * are visited.
   */
  private HashMap commandWaiters = new HashMap();

  /**
   * The handler attached to the commands when they are requested.
   */
  private FormulaContext responseHandler = new ValueResolver(this);

  /**
   * Attaches the response handler to the commands waiting on the given key, then requests their names and short
   * names in turn.  Keys already requested during the current pass are skipped.
   *
   * @param parameterName the key.
   * @param reset true to start a new pass, clearing the requested keys.
   */
  void requestParameter(String parameterName, boolean reset) {
    // Only top-level calls reset. Recursive calls pass false so the whole cascade shares one set
    // of visited keys.
    if (reset) {
      sentKeys.clear();
    }
    if ((parameterName != null) && (commandWaiters != null)) {
      // Each key is handled at most once per pass. This stops commands whose names refer to each
      // other from recursing forever.
      if (sentKeys.contains(parameterName) == false) {
        sentKeys.add(parameterName);

        Vector commands = (Vector)commandWaiters.get(parameterName);

        if (commands != null) {
          Object next = null;
          Iterator iterator = commands.iterator();

          // The loop handles every command except the last, which is handled after the loop. A
          // null entry stops the walk.
          if (iterator.hasNext()) {
            next = iterator.next();

            while ((next != null) && (iterator.hasNext())) {
              ObdCommand command = (ObdCommand)next;

              // Each waiting command gets the response handler. Its own name is then requested as
              // a key, so commands waiting on it run next.
              command.updateValue(responseHandler);

              String commandName = command.getMnemonic();

              if (commandName != null) {
                requestParameter(commandName, false);

                String commandShortName = command.getAlias();

                // The short name is requested as a second key unless it equals the name ignoring
                // case.
                if ((commandShortName != null) && (commandShortName.equalsIgnoreCase(commandName) == false)){
                  requestParameter(commandShortName, false);
                }
              }

              next = iterator.next();
            }
          }

          if (next != null) {
            ObdCommand command = (ObdCommand)next;

            command.updateValue(responseHandler);

            String commandName = command.getMnemonic();

            if (commandName != null) {
              requestParameter(commandName, false);

              String commandShortName = command.getAlias();

              if ((commandShortName != null) && (commandShortName.equalsIgnoreCase(commandName) == false)){
                requestParameter(commandShortName, false);
              }
            }
          }
        }
      }
    }
  }

  final int readInt32(byte[] data, int offset) {
    // Big-endian. A first byte of 0x80 or more gives a negative int, e.g. FF FF FF FE is -2. Needs
    // offset + 3 to be inside data.
    return ((data[offset] & 255) << 24) | ((data[offset + 1] & 255) << 16) | ((data[offset + 2] & 255) << 8)
            | (data[offset + 3] & 255);
  }


  /**
   * Clears the command map.
   */
  private void clearCommandMap() {
    commandWaiters.clear();
  }

  /**
   * Starts listening to the various hardware sensors.
   */
  void start() {
    if (sensorManager != null) {
      if (accelerometer != null) {
        // Both sensors share one listener at SENSOR_DELAY_NORMAL, so the listener must tell events
        // apart by sensor.
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
      }

      if (linearAccelerationSensor != null) {
        sensorManager.registerListener(sensorListener, linearAccelerationSensor, SensorManager.SENSOR_DELAY_NORMAL);
      }
    }

    if (locationManager != null) {
      String provider;

      // The provider chosen in Settings is used when enabled; else GPS, network, passive are
      // preferred in that order. The choice is made once per start call.
      String chosen = context.getResources().getStringArray(R.array.location_providers)
              [PreferenceStore.getLocationProvider(context)];
      if (locationManager.isProviderEnabled(chosen)) {
        provider = chosen;
      }
      else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        provider = LocationManager.GPS_PROVIDER;
      }
      else {
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
          provider = LocationManager.NETWORK_PROVIDER;
        }
        else {
          provider = LocationManager.PASSIVE_PROVIDER;
        }
      }

      // Zero time and zero distance ask for every available update.
      locationManager.requestLocationUpdates(provider, 0 /* minimum update time */, 0 /* minimum distance */,
              locationListener);
    }

    // A second start call registers the listeners again but creates no second worker thread.
    if (workerThread == null) {
      workerThread = new Thread(pollTask);

      if (workerThread != null) {
        // running is set before the thread starts, so the poll task sees true from its first
        // check.
        running = true;
        workerThread.start();
      }
    }
  }

  /**
   * Adds the listener to this instance's listeners.
   *
   * @param listener the listener to add.
   */
  public void addListener(ParameterListener listener) {
    if (listeners.contains(listener) == false) {
      listeners.add(listener);
    }
  }

  /**
   * Handles a received response payload and requests the parameters that depend on it.
   *
   * @return always false.
   */
  boolean handleResponse(byte[] payload) {
    // Only payloads of at least three bytes whose first byte is 0x41 are handled. Anything else is
    // ignored.
    if ((payload != null) && (payload.length > 2) && (payload[0] == (byte)0x41)) {
      // Masking with 0x3F turns 0x41 into 1, so payload 41 0C ... gives the key "010C". %02X
      // yields uppercase hex, which matches the upper-cased keys from loadCommands.
      int responseMode = payload[0] & 0x3F;
      int dispatch = payload[1] & 0xFF;

      // Stored before dispatch, so handlers reached through requestParameter can read this
      // payload.
      lastResponse = payload;

      String parameterName = String.format("%02X%02X", responseMode, dispatch);

      requestParameter(parameterName, true);      // Start a new pass, clearing the requested keys.
    }

    return false;
  }

  /**
   * Stops listening to the various sensors and disables them.
   */
  void stop() {
    if (sensorManager != null) {
      if (accelerometer != null) {
        sensorManager.unregisterListener(sensorListener, accelerometer);
      }

      if (linearAccelerationSensor != null) {
        sensorManager.unregisterListener(sensorListener, linearAccelerationSensor);
      }
    }

    if (locationManager != null) {
      locationManager.removeUpdates(locationListener);
    }

    // Clearing running lets the poll task end on its own.
    running = false;
    workerThread = null;
  }

  /**
   * Removes the listener from this instance's listeners.
   *
   * @param listener the listener to remove.
   */
  public void removeListener(ParameterListener listener) {
    if (listeners.contains(listener) == true) {
      listeners.remove(listener);
    }
  }



  /**
   * Returns the commands loaded by a call to {@link #loadCommands}.
   *
   * @return the commands.
   */
  Vector getCommands() {
    return commandList;
  }

  /**
   * Returns the commands, hashed by name.
   *
   * @return the hash table.
   */
  HashMap getCommandsByName() {
    return commandsByName;
  }

  /**
   * Returns the complete list of current commands in an array.
   *
   * @return the commands in an array, or null if no commands have been loaded.
   */
  ObdCommand[] getCommandArray() {
    return commandArray;
  }

  /**
   * Loads the commands contained in the database and stores them in an internal list.  Note that any previously loaded
   * commands are discarded.
   */
  void loadCommands() {
    // Previously loaded commands are replaced, along with the name maps and the key table.
    commandList = new Vector();

    ParamInfo[] params = dataSource.getAllParams();

    if (params != null) {
      for (ParamInfo param : params) {
        String parameterXml = param.getXml();
        ObdCommand command = new ObdCommand(parameterXml);

        commandList.add(command);
      }
    }

    if (commandList.size() > 0) {
      // commandArray follows ObdCommand's natural order, while commandList keeps database order.
      commandArray = (ObdCommand[])commandList.toArray(new ObdCommand[0]);

      Arrays.sort(commandArray);

      commandsByName = new HashMap();
      commandsByShortName = new HashMap();

      for (Object object : commandList) {
        if (object instanceof ObdCommand) {
          ObdCommand command = (ObdCommand)object;
          String name = command.getMnemonic();

          if (name != null) {
            // When two commands share a name or a short name, the later one replaces the earlier
            // in the map.
            commandsByName.put(name, command);
          }

          String shortName = command.getAlias();

          if (shortName != null) {
            commandsByShortName.put(shortName, command);
          }
        }
      }
    }
    else {
      // No loaded commands leaves all four fields null, not empty, so callers must check for null.
      commandList = null;
      commandsByName = null;
      commandsByShortName = null;
      commandArray = null;
    }

    // Cleared even when nothing loads, so no waiter from an earlier load survives.
    clearCommandMap();

    if (commandList != null) {
      for (Object object : commandList) {
        if (object instanceof ObdCommand) {
          ObdCommand command = (ObdCommand) object;
          String key = command.getHexPid();

          if (key != null) {
            // Keys are upper-cased so lowercase keys in the XML still match the uppercase keys
            // built in handleResponse.
            registerCommand(key.toUpperCase(), command);
          }
        }
      }
    }

    // Listeners are notified even when nothing was loaded.
    notifyListeners(ParameterChange.PARAMETERS_CHANGED);
  }
}
