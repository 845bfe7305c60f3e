package app.audio.popup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

 /**
  * Supplies the shared QuestionThreeAudio for the lazy holder. Each invoke() call builds a new object.
  */
 final class QuestionThreeFactory extends Lambda<QuestionThreeAudio> implements Function0<QuestionThreeAudio> {
    public static final QuestionThreeFactory instance;

    @Override
    public final QuestionThreeAudio invoke() {
        return new QuestionThreeAudio();
    }

    static {
        instance = new QuestionThreeFactory();
    }

    QuestionThreeFactory() {
        super(0);
    }
}
