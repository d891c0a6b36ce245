/*
 * Converts each BaseRemoteInput into a platform RemoteInput that carries only its result key and
 * label, keeping the array order. A null array throws.
 */
package unnamed;

import android.app.RemoteInput;

class RemoteInputHelper {
    static RemoteInput[] toRemoteInputs(BaseRemoteInput[] inputs) {
        RemoteInput[] result = new RemoteInput[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            result[i] = new RemoteInput.Builder(inputs[i].getResultKey()).setLabel(inputs[i].getLabel()).build();
        }
        return result;
    }
}
