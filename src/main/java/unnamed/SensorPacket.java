package unnamed;

/*
Encodes x and y (scaled by 800) and z (scaled by 100) as little-endian
16-bit values in the first six bytes of a 16-byte packet.
*/
public class SensorPacket {
    public float x = 0;
    public float y = 0;
    public float z = 0;

    public  byte[] toBytes() {
        byte[] bytes = new byte[16];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = 0;
        }

        long l;

        // The cast truncates toward zero. For example, x=1.5 gives 1200 (0x04B0), stored as 0xB0
        // then 0x04, and x=-0.5 gives -400, stored as 0x70 then 0xFE.
        l = (long) (this.x*800);
        bytes[0] = (byte) (l & 0xFF);
        bytes[1] = (byte) ((l>>8) & 0xFF);

        l = (long) (this.y*800);
        bytes[2] = (byte) (l & 0xFF);
        bytes[3] = (byte) ((l>>8) & 0xFF);

        l = (long) (this.z*100);
        bytes[4] = (byte) (l & 0xFF);
        bytes[5] = (byte) ((l>>8) & 0xFF);

        return bytes;
    }
}
