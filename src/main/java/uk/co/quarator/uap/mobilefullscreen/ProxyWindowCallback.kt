/*
 * Sits between a window and its existing callback, so the window's behaviour stays the same while
 * focus gains can be watched. Menu, action-mode and lifecycle calls go on to the wrapped callback,
 * and its return values come back unchanged, except for two overloads that depend on the API
 * level. The only added behaviour is on focus changes, where the extra listener runs after the
 * wrapped callback. No state is kept beyond the two references fixed at construction.
 */
package uk.co.quarator.uap.mobilefullscreen

import android.os.Build
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

/**
 * Forwards every window callback to [localCallback] and additionally notifies
 * [additionalCallback] whenever the window gains focus.
 */
class ProxyWindowCallback(private val localCallback: Window.Callback,
                          private val additionalCallback: Callback) : Window.Callback {
    /**
     * Receives a call each time the window gains focus; nothing is sent when focus is lost.
     */
    interface Callback {
        fun onHasFocus()
    }

    /**
     * Expression bodies hand back the wrapped callback's boolean, so whether an event counts as
     * consumed is decided there, not here.
     */
    override fun dispatchKeyEvent(event: KeyEvent) = localCallback.dispatchKeyEvent(event)

    override fun dispatchKeyShortcutEvent(event: KeyEvent) = localCallback.dispatchKeyShortcutEvent(event)

    override fun dispatchTouchEvent(event: MotionEvent) = localCallback.dispatchTouchEvent(event)

    override fun dispatchTrackballEvent(event: MotionEvent) = localCallback.dispatchTrackballEvent(event)

    override fun dispatchGenericMotionEvent(event: MotionEvent) = localCallback.dispatchGenericMotionEvent(event)

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent) = localCallback.dispatchPopulateAccessibilityEvent(event)

    override fun onCreatePanelView(featureId: Int) = localCallback.onCreatePanelView(featureId)

    override fun onCreatePanelMenu(featureId: Int, menu: Menu) = localCallback.onCreatePanelMenu(featureId, menu)

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu) = localCallback.onPreparePanel(featureId, view, menu)

    override fun onMenuOpened(featureId: Int, menu: Menu) = localCallback.onMenuOpened(featureId, menu)

    override fun onMenuItemSelected(featureId: Int, item: MenuItem) = localCallback.onMenuItemSelected(featureId, item)

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams) {
        localCallback.onWindowAttributesChanged(attrs)
    }

    override fun onContentChanged() {
        localCallback.onContentChanged()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The wrapped callback sees the focus change first, so by the time onHasFocus runs its own
        // focus handling has already happened.
        localCallback.onWindowFocusChanged(hasFocus)
        if (hasFocus) additionalCallback.onHasFocus()
    }

    override fun onAttachedToWindow() {
        localCallback.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        localCallback.onDetachedFromWindow()
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        localCallback.onPanelClosed(featureId, menu)
    }

    override fun onSearchRequested() = localCallback.onSearchRequested()

    /**
     * Below API level M (23) the wrapped callback is not called and false is returned, so the
     * search request is reported as not handled.
     */
    override fun onSearchRequested(searchEvent: SearchEvent?) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) localCallback.onSearchRequested(searchEvent) else false

    override fun onWindowStartingActionMode(callback: ActionMode.Callback) = localCallback.onWindowStartingActionMode(callback)

    /**
     * Below API level M this returns null without calling the wrapped callback, so no action mode
     * is supplied for the typed request.
     */
    override fun onWindowStartingActionMode(callback: ActionMode.Callback, type: Int) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) localCallback.onWindowStartingActionMode(callback, type) else null

    override fun onActionModeStarted(mode: ActionMode?) {
        localCallback.onActionModeStarted(mode)
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        localCallback.onActionModeFinished(mode)
    }

}
