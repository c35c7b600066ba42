package co.garrebex.fluttv.service.firetv.console;

/**
 * The text a shell has printed, kept to the last maxLength characters. append adds raw output;
 * update gives the whole kept text.
 */
public class ConsoleBuffer {
    private final int maxLength;
    private final StringBuilder text = new StringBuilder();

    public ConsoleBuffer(int maxLength) {
        this.maxLength = maxLength;
    }

    public synchronized void append(byte[] data, int offset, int length) {
        text.append(new String(data, offset, length));
        int over = text.length() - maxLength;
        if (over > 0) text.delete(0, over);
    }

    public synchronized String update() {
        return text.toString();
    }
}
