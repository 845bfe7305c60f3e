package app.audio.popup;

 /**
  * Supplies the shared QuestionTwoAudio for the lazy holder. Each b() call builds a new object.
  */
 final class QuestionTwoFactory extends l.t.d.h_2<QuestionTwoAudio> implements l.t.c.a<QuestionTwoAudio> {
    public static final QuestionTwoFactory instance;

    @Override
    public final QuestionTwoAudio b() {
        return new QuestionTwoAudio();
    }

    static {
        QuestionTwoFactory factory = new QuestionTwoFactory();
        instance = factory;
    }

    QuestionTwoFactory() {
        super(0);
    }
}
