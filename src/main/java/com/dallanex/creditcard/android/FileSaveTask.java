package com.dallanex.creditcard.android;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a successful reply to the callback's file.
 */
final class FileSaveTask implements Runnable {
    final FileSaveCallback owner;
    final StatusHolder holder;

    FileSaveTask(FileSaveCallback owner, StatusHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Only a successful reply with a body is written; otherwise the file is not opened at all.
        if (!holder.isActive() || holder.getMessage() == null) {
            DebugLog.log("", "nothing to save: " + holder.getMessage());
            return;
        }
        FileOutputStream out = null;
        try {
            // Replaces any earlier content of the file.
            out = new FileOutputStream(owner.file);
            out.write(holder.getMessage().getBytes("UTF-8"));
        } catch (IOException e) {
            DebugLog.warn("", "save failed: " + e);
        } finally {
            // Closed in finally so the file handle is released even when the write fails.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
