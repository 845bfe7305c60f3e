package app.audio.popup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

 /**
  * Supplies the shared QuestionSevenAudio for the lazy holder. Each invoke() call builds a new object.
  */
 final class QuestionSevenFactory extends Lambda<QuestionSevenAudio> implements Function0<QuestionSevenAudio> {
    public static final QuestionSevenFactory instance;

    @Override
    public final QuestionSevenAudio invoke() {
        return new QuestionSevenAudio();
    }

    static {
        instance = new QuestionSevenFactory();
    }

    QuestionSevenFactory() {
        super(0);
    }
}
