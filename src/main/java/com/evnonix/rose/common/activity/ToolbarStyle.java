/*
 * Toolbar layouts passed to ToolbarFactory by BaseActivity's setToolbar overloads.
 */
package com.evnonix.rose.common.activity;

public enum ToolbarStyle {
    RETURN_TITLE,

    RETURN_TITLE_ICON,

    RETURN_TITLE_TEXT,

    CLOSE_TITLE,

    CLOSE_TITLE_ICON,

    CLOSE_TITLE_TEXT,

    TITLE_TEXT
}
