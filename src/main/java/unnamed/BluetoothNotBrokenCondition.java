/*
 * Lets GlobalState's BLUETOOTH_DISABLED transition fire only while the state machine is not in
 * BLUETOOTH_BROKEN.
 */
package unnamed;

class BluetoothNotBrokenCondition implements Condition {
    final GlobalState state;

    BluetoothNotBrokenCondition(GlobalState state) {
        this.state = state;
    }

    @Override
    public boolean isBluetoothNotBroken() {
        return !this.state.machine.getStateMachine().isInState(PeripheralState.BLUETOOTH_BROKEN);
    }
}
