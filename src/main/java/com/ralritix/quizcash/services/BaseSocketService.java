/*
 * Defines what a quiz socket service must do and gives callers fixed wrapper names that forward to
 * it. Subclasses implement the abstract hooks for starting, answering, listener bookkeeping and
 * socket release, and the final wrappers route to them. Of the wrappers, connect and
 * releaseSocket(Activity) first check the argument's type. The decrypt helpers turn a server
 * response into plain text, and decryptPayload takes it one step further to a JSON object.
 */
package com.ralritix.quizcash.services;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.util.AppLogger;
import app.crypto.AesCipher;
import app.util.AppUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class BaseSocketService {
    static {
        // Runs once when the class is first loaded and builds a companion instance that nothing
        // keeps.
        new BaseCompanion();
    }
    
    public abstract void handleStartCommand(@org.jetbrains.annotations.NotNull()
    java.lang.String action);
    
    public abstract void stopTraining();
    
    public abstract void sendPlayerAction(int actionId);
    
    public abstract void sendTrainingResult(int questionId, int answer);
    
    public abstract void onActivityLeft(@org.jetbrains.annotations.NotNull()
    android.app.Activity activity);
    
    public abstract void onQuizProfileChanged(@org.jetbrains.annotations.Nullable()
    com.ralritix.quizcash.ui.main.QuizProfileActivity context);
    
    public abstract void releaseSocket();
    
    public abstract void addListener(@org.jetbrains.annotations.NotNull()
    app.quiz.callback.QuestionListener listener);
    
    public abstract void removeListener(@org.jetbrains.annotations.NotNull()
    app.quiz.callback.QuestionListener listener);
    
    /** Callers' names for the members above. */
    public final void sendAction(java.lang.String action) {
        handleStartCommand(action);
    }

    /** Binds the profile screen that joined, so connect results and errors reach it. */
    public final void connect(android.content.Context context) {
        // Any other Context, such as a plain Activity or a Service, is ignored and no hook runs.
        if (context instanceof com.ralritix.quizcash.ui.main.QuizProfileActivity) {
            onQuizProfileChanged((com.ralritix.quizcash.ui.main.QuizProfileActivity) context);
        }
    }

    public final void setProfileActivity(com.ralritix.quizcash.ui.main.QuizProfileActivity context) {
        onQuizProfileChanged(context);
    }

    public final void sendAnswer(int questionId, int answer) {
        sendTrainingResult(questionId, answer);
    }

    public final void detachActivity(android.app.Activity activity) {
        onActivityLeft(activity);
    }

    /** The screen leaves the service's listeners, then the socket is released. */
    public final void releaseSocket(android.app.Activity activity) {
        // A screen that is not a listener skips the removal but still triggers the release.
        if (activity instanceof app.quiz.callback.QuestionListener) {
            removeListener((app.quiz.callback.QuestionListener) activity);
        }
        releaseSocket();
    }

    @org.jetbrains.annotations.NotNull()
    public final java.lang.String decryptText(@org.jetbrains.annotations.NotNull()
    java.lang.String cipherText) throws java.lang.Exception {
        // Returns the AES-decrypted text as it is, with no Base64 step; decryption failures
        // propagate as the declared Exception.
        String decryptedString = new AesCipher().decrypt(cipherText, AppUtils.RESPONSE_KEY);
        AppLogger.INSTANCE.debug("SocketIoLive", "decryptedString " + decryptedString);
        return decryptedString;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.google.gson.JsonObject decryptPayload(@org.jetbrains.annotations.NotNull()
    java.lang.String cipherText) throws java.lang.Exception {
        String decryptedString = new AesCipher().decrypt(cipherText, AppUtils.RESPONSE_KEY);
        AppLogger.INSTANCE.debug("SocketIoLive", "decryptedString " + decryptedString);
        // the decrypted text is Base64-encoded JSON
        byte[] jsonStringBytes = Base64.decode(decryptedString, Base64.DEFAULT);
        Charset charset = StandardCharsets.UTF_8;
        String finalText = new String(jsonStringBytes, charset);
        AppLogger.INSTANCE.debug("SocketIoLive", "finalText " + finalText);
        JsonElement element = new JsonParser().parse(finalText);
        // getAsJsonObject throws IllegalStateException when the JSON is an array or a primitive,
        // so callers must expect an object payload.
        JsonObject payload = element.getAsJsonObject();
        return payload;
    }
    
    public BaseSocketService() {
        super();
    }
    
    public static final class BaseCompanion {
        
        private BaseCompanion() {
            super();
        }
    }
}
