package app.audio.popup;

 /**
  * Supplies the shared QuestionThreeAudio for the lazy holder. Each b() call builds a new object.
  */
 final class QuestionThreeFactory extends l.t.d.h_2<QuestionThreeAudio> implements l.t.c.a<QuestionThreeAudio> {
    public static final QuestionThreeFactory instance;

    @Override
    public final QuestionThreeAudio b() {
        return new QuestionThreeAudio();
    }

    static {
        QuestionThreeFactory factory = new QuestionThreeFactory();
        instance = factory;
    }

    QuestionThreeFactory() {
        super(0);
    }
}
