/*
 * Loads emoticon definitions from a raw XML resource and turns bracketed Chinese keywords in text
 * into inline images. parseFaces builds one FaceModel per face element. replaceExpressions scans a
 * SpannableStringBuilder and attaches a 20 dp ImageSpan to each keyword whose resource id it finds
 * in App.faceMap.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.FaceModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FaceUtils {

    /**
     * Reads faceconfig_mr and closes the stream even when parsing throws; models are returned in
     * document order, one per face element, even when it lacks name or file children.
     */
    public ArrayList<FaceModel> parseFaces(Context context) throws Throwable {
        InputStream input = context.getResources().openRawResource(R.raw.faceconfig_mr);
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(input);
        } finally {
            input.close();
        }
        Element root = document.getDocumentElement();
        // getElementsByTagName finds face elements at any depth below the root, not only direct
        // children.
        NodeList list = root.getElementsByTagName("face");
        ArrayList<FaceModel> faces = new ArrayList<FaceModel>();
        for (int i = 0; i < list.getLength(); i++) {
            Element faceElement = (Element) list.item(i);
            FaceModel faceModel = new FaceModel();
            faceModel.setName(faceElement.getAttribute("name"));
            NodeList children = faceElement.getChildNodes();
            int length = children.getLength();
            for (int j = 0; j < length; j++) {
                Node node = children.item(j);
                // Whitespace text and comment nodes between the child tags are skipped so only
                // name and file elements are read.
                if (node.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                Element element = (Element) node;
                if ("name".equals(element.getNodeName())) {
                    // A child name element replaces the value already taken from the name
                    // attribute.
                    faceModel.setName(element.getFirstChild().getNodeValue());
                } else if ("file".equals(element.getNodeName())) {
                    faceModel.setFile(element.getFirstChild().getNodeValue());
                }
            }
            faces.add(faceModel);
        }
        return faces;
    }


    public static void replaceExpressions(Context context, SpannableStringBuilder builder){
        // Matches a '[' followed by one or more CJK unified ideographs and a closing ']'.
        Pattern pattern = Pattern.compile("\\[([\\u4e00-\\u9fa5])+]", Pattern.CASE_INSENSITIVE);
        try{
            applyFaceSpans(context, builder, pattern, 0);
        }catch(Exception error){
            // Errors are logged, not rethrown; spans set before the failure stay on the builder.
            Log.e("dealExpression", error.getMessage());
        }
    }

    /**
     * Spans the first keyword at or after start, then recurses past it. Each call builds a new
     * Matcher from position 0 and skips earlier matches, so n keywords give n nested calls.
     */
    private static void applyFaceSpans(Context context, SpannableStringBuilder builder, Pattern pattern, int start) throws Exception{
        Matcher matcher = pattern.matcher(builder);
        while(matcher.find()){
            String key = matcher.group();
            if(matcher.start() < start){
                continue;
            }
            Integer imgRes = App.faceMap.get(key);
            // A resource id of 0 means the keyword has no image, so it stays as plain text and the
            // scan moves on.
            if (imgRes==0){
                continue;
            }
            Drawable d = context.getResources().getDrawable(imgRes);
            int size = ScreenUtils.dp2px(context,20);
            d.setBounds(0, 0, size, size);
            ImageSpan span = new ImageSpan(d);
            // key is the whole match, so end equals matcher.end().
            int end = matcher.start() + key.length();
            // SPAN_INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not at
            // its end.
            builder.setSpan(span, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if(end < builder.length()){
                applyFaceSpans(context, builder, pattern, end);
            }
            // The nested call has already handled everything after end, so this loop stops to
            // avoid spanning later keywords twice.
            break;
        }
    }


}
