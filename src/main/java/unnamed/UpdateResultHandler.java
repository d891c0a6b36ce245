package unnamed;

import et.cqnl.mobile.CQTranslationPlugin.CQTranslationPlugin;

/**
 * Adapts the item callbacks to a success/failure pair: onItemRemoved means success, onItemAdded
 * means failure.
 */
class UpdateResultHandler implements ItemListener {
    final SetCurrentLanguageTask owner;

    UpdateResultHandler(SetCurrentLanguageTask owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAdded(Object r) {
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
    public void onItemRemoved(Object r) {
        this.onSuccess((Void) r);
    }

    public void onFailure(Void unused) {
        owner.callbackContext.error("Update failed");
    }
}
