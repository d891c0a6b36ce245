/*
 * Holds two bytes and serializes them high byte first.
 */
package unnamed;

public class BytePacket {
    private int length = 6;
    private byte highByte;
    private byte lowByte;


    public int getLength() {
        return length;
    }

    public void setHighByte(byte highByte) {
        this.highByte = highByte;
    }

    public void setLowByte(byte lowByte) {
        this.lowByte = lowByte;
    }

    public byte[] toBytes() {
        // Example: high 0x01 and low 0x02 give the array {0x01, 0x02}.
        byte[] data = new byte[2];
        data[0] = highByte;
        data[1] = lowByte;
        return data;
    }
}
