package app.audio.popup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

 /**
  * Supplies the shared QuestionNineAudio for the lazy holder. Each invoke() call builds a new object.
  */
 final class QuestionNineFactory extends Lambda<QuestionNineAudio> implements Function0<QuestionNineAudio> {
    public static final QuestionNineFactory instance;

    @Override
    public final QuestionNineAudio invoke() {
        return new QuestionNineAudio();
    }

    static {
        instance = new QuestionNineFactory();
    }

    QuestionNineFactory() {
        super(0);
    }
}
