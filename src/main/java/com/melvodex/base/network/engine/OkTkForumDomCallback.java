/*
 * XML-RPC variant of the forum callback: the whole body is read as a string, parsed by KXmlParser
 * through XmlRpcParser, and the parsed value becomes the response.
 */
package com.melvodex.base.network.engine;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.xmlrpc.KXmlParser;
import com.melvodex.base.network.xmlrpc.XmlRpcParser;

import java.io.StringReader;

import okhttp3.Response;

public abstract class OkTkForumDomCallback extends OkTkForumBaseCallBack {

    private KXmlParser xp;
    private XmlRpcParser parser;

    public OkTkForumDomCallback(String method, Object[] params, ForumStatus httpStatus, IForumActionParse  forumActionParse) {
        super(method, params, httpStatus, forumActionParse);
    }


    @Override
    public void setResponseData(Response response) {
        // Any read or parse failure only marks the result unsuccessful; the response field keeps
        // whatever it held before.
        try {
            String string = response.body().string();
            response.body().close();
            xp = new KXmlParser();
            xp.setInput(new StringReader(string));
            parser = new XmlRpcParser(xp);
            result.setResponse(parser.parseResponse());
            parser = null;
            result.setSuccess(true);
        } catch (Exception e) {
            result.setSuccess(false);
        }
    }
}
