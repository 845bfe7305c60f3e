package app.audio.popup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

 /**
  * Supplies the shared QuestionTwelveAudio for the lazy holder. Each invoke() call builds a new object.
  */
 final class QuestionTwelveFactory extends Lambda<QuestionTwelveAudio> implements Function0<QuestionTwelveAudio> {
    public static final QuestionTwelveFactory instance;

    @Override
    public final QuestionTwelveAudio invoke() {
        return new QuestionTwelveAudio();
    }

    static {
        instance = new QuestionTwelveFactory();
    }

    QuestionTwelveFactory() {
        super(0);
    }
}
