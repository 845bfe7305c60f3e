package app.audio.popup;

 /**
  * Supplies the shared QuestionSevenAudio for the lazy holder. Each b() call builds a new object.
  */
 final class QuestionSevenFactory extends l.t.d.h_2<QuestionSevenAudio> implements l.t.c.a<QuestionSevenAudio> {
    public static final QuestionSevenFactory instance;

    @Override
    public final QuestionSevenAudio b() {
        return new QuestionSevenAudio();
    }

    static {
        QuestionSevenFactory factory = new QuestionSevenFactory();
        instance = factory;
    }

    QuestionSevenFactory() {
        super(0);
    }
}
