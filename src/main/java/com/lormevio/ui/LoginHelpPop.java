package com.lormevio.ui;

/**
 * The login-help popup of the old user page. That page only declares a field of this type and
 * never builds one, so it is a plain popup window.
 */
public class LoginHelpPop extends android.widget.PopupWindow {
}
