package unnamed;

import et.cqnl.mobile.CQTranslationPlugin.CQTranslationPlugin;

/**
 * Adapts the item callbacks to a success/failure pair: onCompleted means success, onFailed
 * means failure.
 */
class UpdateResultHandler implements ItemListener {
    final SetCurrentLanguageTask owner;

    UpdateResultHandler(SetCurrentLanguageTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFailed(Object r) {
        this.onFailure((Void) r);
    }

    /**
     * Success announces the change, then completes the owner's callback context.
     */
    public void onSuccess(Void unused) {
        CQTranslationPlugin.signalTranslationChanged(owner.plugin);
        owner.callbackContext.success();
    }

    @Override
    public void onCompleted(Object r) {
        this.onSuccess((Void) r);
    }

    public void onFailure(Void unused) {
        owner.callbackContext.error("Update failed");
    }
}
