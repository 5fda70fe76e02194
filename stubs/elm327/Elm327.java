package elm327;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for an ELM327 OBD-II adapter and the car behind it, for the app under Robolectric. It
 * sits on the far end of the Bluetooth socket the app opens, reads the commands the app writes and
 * answers as an ELM327 does with its defaults: echo on until AT E0, headers off, spaces on, each
 * reply ending with a blank line and the ">" prompt. Mode 01 values are encoded from the engine
 * state below by the standard OBD-II formulas.
 */
public class Elm327 implements Runnable {
    public static final String VERSION = "ELM327 v1.5";
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int[] SUPPORTED = {0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E,
            0x0F, 0x10, 0x11};

    /** The engine state the car reports. */
    public volatile double engineLoadPercent = 35;
    public volatile int coolantCelsius = 90;
    public volatile double shortTermTrimPercent = 0;
    public volatile double longTermTrimPercent = 0;
    public volatile int fuelPressureKpa = 300;
    public volatile int manifoldPressureKpa = 40;
    public volatile double rpm = 1726;
    public volatile int speedKph = 50;
    public volatile double timingAdvanceDegrees = 10;
    public volatile int intakeAirCelsius = 25;
    public volatile double airFlowGramsPerSecond = 12.5;
    public volatile double throttlePercent = 20;
    /** False as with the ignition off: requests to the car get UNABLE TO CONNECT. */
    public volatile boolean carConnected = true;

    /** Every command the app has written, without its carriage return. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private final InputStream commands;
    private final OutputStream replies;
    private boolean echo = true;

    /** Attaches to the socket the app gets for this device; start() then serves it. */
    public Elm327(BluetoothDevice device) throws IOException {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
        commands = shadowOf(socket).getOutputStreamSink();
        replies = shadowOf(socket).getInputStreamFeeder();
    }

    public Elm327 start() {
        Thread thread = new Thread(this, "ELM327");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    @Override
    public void run() {
        StringBuilder command = new StringBuilder();
        try {
            for (int c; (c = commands.read()) >= 0; ) {
                if (c == '\r') {
                    String text = command.toString();
                    command.setLength(0);
                    received.add(text);
                    replies.write(((echo ? text + "\r" : "") + answer(text) + "\r\r>").getBytes());
                    replies.flush();
                } else if (c != '\n') {
                    command.append((char) c);
                }
            }
        } catch (IOException e) {
            // The app closed the link.
        }
    }

    /** The reply lines to one command, separated by carriage returns. */
    String answer(String text) {
        String command = text.replace(" ", "").toUpperCase();
        if (command.startsWith("AT")) {
            return atCommand(command.substring(2));
        }
        if (command.isEmpty() || !command.matches("[0-9A-F]+")) {
            return "?";
        }
        if (!carConnected) {
            return "SEARCHING...\rUNABLE TO CONNECT";
        }
        if (command.length() < 4 || !command.startsWith("01")) {
            return "NO DATA";
        }
        int pid = Integer.parseInt(command.substring(2, 4), 16);
        int[] data = pidData(pid);
        if (data == null) {
            return "NO DATA";
        }
        StringBuilder reply = new StringBuilder(String.format("41 %02X", pid));
        for (int b : data) {
            reply.append(String.format(" %02X", b & 0xFF));
        }
        return reply.toString();
    }

    private String atCommand(String command) {
        if (command.equals("Z")) {
            echo = true;
            return "\r" + VERSION;
        }
        if (command.equals("I")) {
            return VERSION;
        }
        if (command.equals("E0") || command.equals("E1")) {
            echo = command.equals("E1");
            return "OK";
        }
        if (command.equals("D")) {
            echo = true;
            return "OK";
        }
        if (command.matches("SPA?[0-9A-C]")) {
            return "OK";
        }
        if (command.equals("DP")) {
            return "AUTO";
        }
        if (command.equals("RV")) {
            return "12.6V";
        }
        return "?";
    }

    /** The data bytes A, B, ... of a mode 01 PID, or null for one the car does not support. */
    private int[] pidData(int pid) {
        switch (pid) {
            case 0x00:
                long bits = 0;
                for (int supported : SUPPORTED) {
                    bits |= 1L << (32 - supported);
                }
                return new int[]{(int) (bits >> 24), (int) (bits >> 16), (int) (bits >> 8), (int) bits};
            case 0x04: return new int[]{(int) Math.round(engineLoadPercent * 255 / 100)};
            case 0x05: return new int[]{coolantCelsius + 40};
            case 0x06: case 0x08: return new int[]{trim(shortTermTrimPercent)};
            case 0x07: case 0x09: return new int[]{trim(longTermTrimPercent)};
            case 0x0A: return new int[]{fuelPressureKpa / 3};
            case 0x0B: return new int[]{manifoldPressureKpa};
            case 0x0C: return word(rpm * 4);
            case 0x0D: return new int[]{speedKph};
            case 0x0E: return new int[]{(int) Math.round((timingAdvanceDegrees + 64) * 2)};
            case 0x0F: return new int[]{intakeAirCelsius + 40};
            case 0x10: return word(airFlowGramsPerSecond * 100);
            case 0x11: return new int[]{(int) Math.round(throttlePercent * 255 / 100)};
            default: return null;
        }
    }

    private static int trim(double percent) {
        return (int) Math.round(percent * 128 / 100 + 128);
    }

    private static int[] word(double value) {
        int v = (int) Math.round(value);
        return new int[]{v >> 8, v & 0xFF};
    }
}
