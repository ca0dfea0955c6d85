/*
 * Streaming XML variant of the forum callback: the body is fed to a SAX reader that drives
 * ForumSaxParser, and the sub-forum list it collects becomes the response. An empty list counts as
 * failure, and the handler's result text, reason and URL are copied into the result instead. The
 * constructor passes null as the IForumActionParse.
 */
package com.melvodex.base.network.engine;

import com.melvodex.base.forum.ForumStatus;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import okhttp3.Response;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public abstract class OkTkForumSaxCallback extends OkTkForumBaseCallBack {
    public OkTkForumSaxCallback(String method, Object[] params, ForumStatus httpStatus) {
        super(method, params, httpStatus, null);
    }

    @Override
    public void setResponseData(Response response) {
        try {
            // External entities and external DTD loading are turned off where the parser supports
            // it. The resolver below answers any remaining entity lookup with empty input, so the
            // parse never fetches outside content.
            XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            disableFeature(xr, "http://xml.org/sax/features/external-general-entities");
            disableFeature(xr, "http://xml.org/sax/features/external-parameter-entities");
            disableFeature(xr, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            ForumSaxParser xmlHandler = new ForumSaxParser(mHttpStatus);
            xr.setContentHandler(xmlHandler);
            xr.parse(new InputSource(response.body().byteStream()));
            // Success requires at least one sub-forum; a well-formed reply with none is reported
            // with the handler's own error details.
            if (xmlHandler.resultSubForums.size() > 0) {
                result.setResponse(xmlHandler.resultSubForums);
                result.setSuccess(true);
            } else {
                result.setErrorMessage(xmlHandler.currentResultText);
                result.setResultReason(xmlHandler.resultReason);
                result.setResultUrl(xmlHandler.resultUrl);
                result.setSuccess(false);
            }
            response.body().close();
        } catch (Exception e) {
            // Parser or I/O failures store the exception text as the error message.
            result.setErrorMessage(e.toString());
            result.setSuccess(false);
        } finally {
            response.body().close();
        }
    }

    /**
     * Each feature is set separately, so a parser that rejects one still gets the others disabled.
     */
    private static void disableFeature(XMLReader xr, String feature) {
        try {
            xr.setFeature(feature, false);
        } catch (SAXNotRecognizedException | SAXNotSupportedException e) {
            // feature not available on this parser; the entity resolver still applies
        }
    }
}
