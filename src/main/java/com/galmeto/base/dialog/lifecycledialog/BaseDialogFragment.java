/*
 * Gives subclasses a fixed life cycle. onCreateView drops the title bar, applies the cancelable
 * flag and inflates the subclass layout. onViewCreated then calls init and
 * createViewModelAndObserveLiveData in that order, and onStart places the window. applyCancelable
 * and applyGravityStyle only set plain fields, so they must run before the dialog is shown, and
 * their values are lost if the fragment is recreated. One listener hears clicks and dismiss, and
 * dismiss always passes an empty string as data.
 */
package com.galmeto.base.dialog.lifecycledialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * A dialog fragment with its own layout (getViewLayoutId), set up by init and then
 * createViewModelAndObserveLiveData once its view exists. Its listener hears the positive and
 * negative clicks that subclasses report and the dismiss.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Every method has an empty default, so a listener overrides only the events it needs;
     * SimpleDialogListener is a ready-made listener that does nothing.
     */
    public interface BaseDialogListener {
        default void onDismiss(DialogFragment dialog, Object data) {
        }

        default void onDialogPositiveClick(DialogFragment dialog, Object data) {
        }

        default void onDialogNegativeClick(DialogFragment dialog, Object data) {
        }
    }

    public static class SimpleDialogListener implements BaseDialogListener {
    }

    protected BaseDialogListener mDefaultListener;
    private boolean cancelable = true;
    private GravityEnum gravity = GravityEnum.Center;

    public abstract int getViewLayoutId();

    public abstract void init();

    public abstract void createViewModelAndObserveLiveData();

    public void setDefaultListener(BaseDialogListener listener) {
        mDefaultListener = listener;
    }

    public BaseDialogListener getDefaultListener() {
        return mDefaultListener;
    }

    public void applyCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void applyGravityStyle(GravityEnum gravity) {
        this.gravity = gravity;
    }

    /** Shows this dialog and answers it, so that a caller can keep it. */
    public BaseDialogFragment show(FragmentManager manager) {
        // Uses the class's simple name as the fragment tag, so two dialogs of the same class share
        // one tag.
        show(manager, getClass().getSimpleName());
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Must run before the dialog's content view is set, which is why it sits in
            // onCreateView and not in onStart.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setCancelable(cancelable);
        return inflater.inflate(getViewLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        createViewModelAndObserveLiveData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Applied in onStart, once the dialog's window exists; a bottom dialog also spans the
            // full width and wraps its content in height.
            window.setGravity(gravity.gravity);
            if (gravity == GravityEnum.Bottom) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDefaultListener != null) {
            mDefaultListener.onDismiss(this, "");
        }
    }
}
