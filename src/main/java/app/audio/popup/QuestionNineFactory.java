package app.audio.popup;

 /**
  * Supplies the shared QuestionNineAudio for the lazy holder. Each b() call builds a new object.
  */
 final class QuestionNineFactory extends l.t.d.h_2<QuestionNineAudio> implements l.t.c.a<QuestionNineAudio> {
    public static final QuestionNineFactory instance;

    @Override
    public final QuestionNineAudio b() {
        return new QuestionNineAudio();
    }

    static {
        QuestionNineFactory factory = new QuestionNineFactory();
        instance = factory;
    }

    QuestionNineFactory() {
        super(0);
    }
}
