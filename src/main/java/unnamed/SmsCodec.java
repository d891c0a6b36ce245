/*
 * Message codec that wraps the whole received byte array as one message with an empty first field.
 * Signing returns the text's bytes in the platform default charset.
 */
package unnamed;

import java.util.Vector;

public final class SmsCodec implements MessageCodec
{
    public SmsCodec()
    {
    }

    @Override
    public Vector decode(byte data[], int length)
    {
        Vector vector = new Vector();
        vector.add(new PersonalAlarmingMessageData("", data));
        return vector;
    }

    @Override
    public byte[] sign(String address, String key, String text)
    {
        return text.getBytes();
    }
}
