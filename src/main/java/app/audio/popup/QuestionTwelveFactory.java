package app.audio.popup;

 /**
  * Supplies the shared QuestionTwelveAudio for the lazy holder. Each b() call builds a new object.
  */
 final class QuestionTwelveFactory extends l.t.d.h_2<QuestionTwelveAudio> implements l.t.c.a<QuestionTwelveAudio> {
    public static final QuestionTwelveFactory instance;

    @Override
    public final QuestionTwelveAudio b() {
        return new QuestionTwelveAudio();
    }

    static {
        QuestionTwelveFactory factory = new QuestionTwelveFactory();
        instance = factory;
    }

    QuestionTwelveFactory() {
        super(0);
    }
}
