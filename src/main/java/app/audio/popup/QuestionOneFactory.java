package app.audio.popup;

 /**
  * Supplies the shared QuestionOneAudio for the lazy holder. Each b() call builds a new object.
  */
 final class QuestionOneFactory extends l.t.d.h_2<QuestionOneAudio> implements l.t.c.a<QuestionOneAudio> {
    public static final QuestionOneFactory instance;

    @Override
    public final QuestionOneAudio b() {
        return new QuestionOneAudio();
    }

    static {
        QuestionOneFactory factory = new QuestionOneFactory();
        instance = factory;
    }

    QuestionOneFactory() {
        super(0);
    }
}
