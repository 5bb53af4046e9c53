// Stand-in for the feedback server (not to be had here): keeps each message, one a line, in
// feedback.txt in the app's files folder.
package com.drabelix.card.diy.server;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class FeedbackServer {
    public static boolean send(Context context, String text) {
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "feedback.txt"), true)) {
            writer.write(text.replace('\n', ' ') + "\n");
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
