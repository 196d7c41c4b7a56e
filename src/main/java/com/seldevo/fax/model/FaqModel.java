/*
 * Question-and-answer pair for the FAQ screen, with a static factory that builds the fixed English
 * list. obtainFaqList allocates a new ArrayList and new entries on every call, so a caller may
 * reorder or edit its copy without affecting other callers. Entries keep the order they are added
 * in.
 */
package com.seldevo.fax.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题
 */
public class FaqModel implements Serializable {

    /**
     * Heading text of one entry.
     */
    public String question;

    /**
     * Body text; it may contain "\n" line breaks, as the second entry does.
     */
    public String answer;

    /**
     * Builds nine entries in display order, from what the app is for through how much it costs.
     */
    public static List<FaqModel> obtainFaqList() {
        List<FaqModel> list = new ArrayList<>();
        // Each entry is a separate instance filled through its public fields, since the class has
        // only the default constructor.
        FaqModel question1 = new FaqModel();
        question1.question = "What is this application for?";
        question1.answer = "Fax app allows to send faxes using your phone device. The recipient will get messages as they were sent using a traditional fax machine.";
        list.add(question1);

        FaqModel question2 = new FaqModel();
        question2.question = "How to send a fax?";
        // The steps are joined with "\n", so the shown answer puts one step on each line; the
        // leading empty string only starts the concatenation.
        question2.answer = "" +
                "1.  Select the country code.\n" +
                "2.  Enter the recipient's fax number in the field above.\n" +
                "3.  Click on the \"+\" button and select the method of attaching documents to the fax.";
        list.add(question2);

        FaqModel question3 = new FaqModel();
        question3.question = "What numbers can I send a fax to?";
        question3.answer = "You can find the list of countries where you can send a fax by clicking on the country code selection button at the left upper corner." +
                "You can send a fax only to those numbers that support the fax receiving function.";
        list.add(question3);

        FaqModel question4 = new FaqModel();
        question4.question = "Can I sign my documents right in the app?";
        question4.answer = "Sure!" +
                "Easily e-sign any paper on your phone screen with your finger and insert this signature into the\u3000document.";
        list.add(question4);

        FaqModel question5 = new FaqModel();
        question5.question = "How do I know the delivery status of the fax?";
        question5.answer = "You can track the status of the document in the History." +
                "Do not forget to notify the recipient that you have sent the fax.";
        list.add(question5);

        FaqModel question6 = new FaqModel();
        question6.question = "Why does my fax fail?";
        question6.answer = "Most of the faxes fail because either the receiving line" +
                "is busy or doesn\u2019t answer our call." +
                "In this case it's better to fax again in different time.";
        list.add(question6);

        FaqModel question7 = new FaqModel();
        question7.question = "What is a Cover Page?";
        question7.answer = "This is the first page of the fax, which provides contact information of the sender, recipient, and message if needed.";
        list.add(question7);

        FaqModel question8 = new FaqModel();
        question8.question = "How much time does it take to send a fax?";
        question8.answer = "It depends on recipient's line quality and the number of pages to be sent. Usually it takes not more than 10 minutes.";
        list.add(question8);

        // The last entry points the user to the send flow to see rates, so it should stay
        // consistent with what that screen shows.
        FaqModel question9 = new FaqModel();
        question9.question = "How much does it cost?";
        question9.answer = "It depends on recipient's location. Create a new fax, enter recipient's number and tap Send. You'll see rates before real sending takes place.";
        list.add(question9);
        // Nothing is cached; each call returns a freshly built list.
        return list;
    }

}
