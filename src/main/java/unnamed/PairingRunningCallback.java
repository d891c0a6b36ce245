package unnamed;

class PairingRunningCallback implements ItemCallback {
    final PairingRunningState state;

    PairingRunningCallback(PairingRunningState state) {
        this.state = state;
    }

    @Override
    public void onFailed(Object item) {
        // The manager reports a Boolean through onFailed and the paired Peripheral through
        // onCompleted; any other type fails the cast.
        this.onBooleanResult((Boolean) item);
    }

    @Override
    public void onCompleted(Object item) {
        this.onPaired((Peripheral) item);
    }

    public void onPaired(Peripheral peripheral) {
        // On paired, we store the peripheral and raise PAIRING_SUCCESS
        this.state.machine.setPeripheral(peripheral);
        // The peripheral is stored before PAIRING_SUCCESS fires so the next state can use it.
        this.state.machine.trigger(PeripheralEvent.PAIRING_SUCCESS);
    }

    public void onBooleanResult(Boolean acquired) {
        // Not used
    }
}
