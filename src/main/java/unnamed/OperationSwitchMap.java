package unnamed;

// Maps RequestType constants to switch case indices.
class OperationSwitchMap {
    /**
     * Indexed by RequestType ordinal. Operations with no entry stay 0, so a switch over this map
     * sends them to the default case.
     */
    static final int[] $SwitchMap$unnamed$RequestType = new int[RequestType.values().length];

    static {
        // Each NoSuchFieldError is caught on its own, so one absent constant does not stop the
        // class from loading.
        try {
            $SwitchMap$unnamed$RequestType[RequestType.READ_CHARACTERISTIC.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$RequestType[RequestType.READ_DESCRIPTOR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$RequestType[RequestType.WRITE_CHARACTERISTIC.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$RequestType[RequestType.WRITE_DESCRIPTOR.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
