package app.audio.popup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

 /**
  * Supplies the shared QuestionSixAudio for the lazy holder. Each invoke() call builds a new object.
  */
 final class QuestionSixFactory extends Lambda<QuestionSixAudio> implements Function0<QuestionSixAudio> {
    public static final QuestionSixFactory instance;

    @Override
    public final QuestionSixAudio invoke() {
        return new QuestionSixAudio();
    }

    static {
        instance = new QuestionSixFactory();
    }

    QuestionSixFactory() {
        super(0);
    }
}
