package app.audio.popup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

 /**
  * Supplies the shared QuestionOneAudio for the lazy holder. Each invoke() call builds a new object.
  */
 final class QuestionOneFactory extends Lambda<QuestionOneAudio> implements Function0<QuestionOneAudio> {
    public static final QuestionOneFactory instance;

    @Override
    public final QuestionOneAudio invoke() {
        return new QuestionOneAudio();
    }

    static {
        instance = new QuestionOneFactory();
    }

    QuestionOneFactory() {
        super(0);
    }
}
