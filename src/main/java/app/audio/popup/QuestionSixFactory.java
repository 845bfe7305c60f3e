package app.audio.popup;

 /**
  * Supplies the shared QuestionSixAudio for the lazy holder. Each b() call builds a new object.
  */
 final class QuestionSixFactory extends l.t.d.h_2<QuestionSixAudio> implements l.t.c.a<QuestionSixAudio> {
    public static final QuestionSixFactory instance;

    @Override
    public final QuestionSixAudio b() {
        return new QuestionSixAudio();
    }

    static {
        QuestionSixFactory factory = new QuestionSixFactory();
        instance = factory;
    }

    QuestionSixFactory() {
        super(0);
    }
}
