/* Stand-in for the speech engine library's result parser (lib_speech_engine, not served): reads the evaluator's XML into an EvaluateResult. */
package dialogannimation.down.com.lib_speech_engine.result.parser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import dialogannimation.down.com.lib_speech_engine.result.EvaluateResult;
import dialogannimation.down.com.lib_speech_engine.result.entity.Phoneme;
import dialogannimation.down.com.lib_speech_engine.result.entity.Sentence;
import dialogannimation.down.com.lib_speech_engine.result.entity.Syllable;
import dialogannimation.down.com.lib_speech_engine.result.entity.Word;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlResultParser {

    public EvaluateResult parse(String xml) {
        EvaluateResult result = new EvaluateResult();
        if (xml == null) {
            return result;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            Element paper = first(doc.getDocumentElement(), "rec_paper");
            Element scored = paper == null ? null : firstChild(paper);
            if (scored == null) {
                return result;
            }
            result.category = scored.getTagName();
            result.totalScore = attr(scored, "total_score");
            result.accuracyScore = attr(scored, "accuracy_score");
            result.fluencyScore = attr(scored, "fluency_score");
            result.integrityScore = attr(scored, "integrity_score");
            result.standardScore = attr(scored, "standard_score");
            result.rejected = "true".equals(scored.getAttribute("is_rejected"));
            result.isRejected = result.rejected;
            NodeList sentences = scored.getElementsByTagName("sentence");
            for (int i = 0; i < sentences.getLength(); i++) {
                Element s = (Element) sentences.item(i);
                Sentence sentence = new Sentence();
                sentence.content = s.getAttribute("content");
                NodeList words = s.getElementsByTagName("word");
                for (int j = 0; j < words.getLength(); j++) {
                    Element w = (Element) words.item(j);
                    Word word = new Word();
                    word.content = w.getAttribute("content");
                    word.beginPos = toInt(w.getAttribute("beg_pos"));
                    word.position = word.beginPos;
                    word.errorType = toInt(w.getAttribute("dp_message"));
                    word.readStatus = word.errorType;
                    NodeList sylls = w.getElementsByTagName("syll");
                    for (int k = 0; k < sylls.getLength(); k++) {
                        Element y = (Element) sylls.item(k);
                        Syllable syllable = new Syllable();
                        syllable.content = y.getAttribute("content");
                        NodeList phones = y.getElementsByTagName("phone");
                        for (int p = 0; p < phones.getLength(); p++) {
                            Element ph = (Element) phones.item(p);
                            Phoneme phoneme = new Phoneme();
                            phoneme.content = ph.getAttribute("content");
                            phoneme.readFlag = toInt(ph.getAttribute("perr_msg")) == 0 ? 0 : 1;
                            if (phoneme.readFlag == 1) {
                                syllable.errorFlag = 1;
                            }
                            word.phonemes.add(phoneme);
                        }
                        word.syllables.add(syllable);
                    }
                    sentence.words.add(word);
                }
                result.sentences.add(sentence);
            }
        } catch (Exception e) {
            result.rejected = true;
            result.isRejected = true;
        }
        return result;
    }

    private static Element first(Element root, String tag) {
        NodeList list = root.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static Element firstChild(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String attr(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static int toInt(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
