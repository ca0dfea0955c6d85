/*
 * Sends one plugin method per call to the forum through OkForumHttpUtils, using
 * PostXmlRequestCreator to build the url and headers. The result goes back through
 * CallBackInterface as a three-element list of method name, reply and success flag. call parses
 * the body as XML-RPC into the reply. saxcall instead feeds the body to the given SAX handler and
 * sets no reply itself. The last method, params and handler are remembered so reCall and resaxcall
 * can send the request again, and loginStatus is refreshed on each completed response.
 */
package com.syledor.tapatalkpro.util;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.OkForumHttpUtils;
import com.melvodex.base.network.engine.OkTkForumBaseCallBack;
import com.melvodex.base.network.engine.PostXmlRequestCreator;
import com.melvodex.base.network.xmlrpc.KXmlParser;
import com.melvodex.base.network.xmlrpc.XmlRpcParser;
import com.melvodex.base.util.HashUtil;
import com.syledor.tapatalkpro.adapter.CallBackInterface;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Forum engine of the older screens: sends a plugin method like the current engine (same url,
 * headers, cookies and login header) and hands the callback [method, reply, success]. With
 * saxcall the reply body goes to the caller's SAX handler instead.
 */
public class MelvodexEngine {
    private final CallBackInterface callBack;
    private final ForumStatus forumStatus;
    private final Context context;
    private String lastMethod;
    private ArrayList lastParams;
    private DefaultHandler lastHandler;
    private boolean loginStatus;

    public MelvodexEngine(CallBackInterface callBack, ForumStatus forumStatus, Context context) {
        this.callBack = callBack;
        this.forumStatus = forumStatus;
        // The application context is kept rather than the caller's, so the engine holds no
        // activity.
        this.context = context.getApplicationContext();
    }

    public void call(String method, ArrayList params) {
        lastMethod = method;
        lastParams = params;
        send(method, params, null);
    }

    public void saxcall(DefaultHandler handler, String method, ArrayList params) {
        lastHandler = handler;
        lastMethod = method;
        lastParams = params;
        send(method, params, handler);
    }

    /**
     * Repeats the method and params of the latest call or saxcall, but always as a plain XML-RPC
     * call with no SAX handler.
     */
    public void reCall() {
        call(lastMethod, lastParams);
    }

    /**
     * Reuses lastHandler, which only saxcall sets.
     */
    public void resaxcall() {
        saxcall(lastHandler, lastMethod, lastParams);
    }

    /**
     * Whether the last reply said the session is logged in.
     */
    public boolean getLoginStatus() {
        return loginStatus;
    }

    private void send(final String method, ArrayList params, final DefaultHandler handler) {
        // A null params list is sent as an empty parameter array.
        Object[] xmlParams = params == null ? new Object[0] : params.toArray();
        PostXmlRequestCreator creator = new PostXmlRequestCreator(context, forumStatus, null, null, null, method, xmlParams);
        OkForumHttpUtils.postXml().url(creator.setUrl()).headers(creator.createHeader()).addMethod(method).params(xmlParams).build()
                .execute(OkForumHttpUtils.getInstance(context, forumStatus.melvodexForum),
                        new OkTkForumBaseCallBack(method, xmlParams, forumStatus, null) {
                            @Override
                            public void setResponseData(Response response) {
                                try {
                                    String body = response.body().string();
                                    if (handler != null) {
                                        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                                        reader.setContentHandler(handler);
                                        reader.parse(new InputSource(new StringReader(body)));
                                        // On this path, success only means the body parsed; the
                                        // data now lives in the handler.
                                        result.setSuccess(true);
                                    } else {
                                        KXmlParser xp = new KXmlParser();
                                        xp.setInput(new StringReader(body));
                                        Object reply = new XmlRpcParser(xp).parseResponse();
                                        result.setResponse(reply);
                                        // A map reply succeeds unless its result key is false, and
                                        // a missing key counts as true; an array reply succeeds;
                                        // any other value fails. Example: {result=false} gives
                                        // false, while an Object[] gives true.
                                        result.setSuccess(reply instanceof HashMap
                                                ? new HashUtil((HashMap) reply).optBoolean("result", true) : reply instanceof Object[]);
                                    }
                                } catch (Exception e) {
                                    // A read or parse error marks the call failed and uses the
                                    // exception text as the error message.
                                    result.setSuccess(false);
                                    result.setErrorMessage(e.toString());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                // A network failure delivers the exception text in place of the
                                // reply, with success set to false.
                                deliver(method, e.toString(), false);
                            }

                            @Override
                            public void onResponse(Object o) {
                                // The login state is stored before delivery, so getLoginStatus
                                // already reflects this reply inside the callback.
                                loginStatus = isLogin();
                                deliver(method, result.getResponse(), result.isSuccess());
                            }
                        });
    }

    private void deliver(String method, Object reply, boolean success) {
        // A fresh list is built for each delivery as [method, reply, success], with success boxed
        // as a Boolean.
        ArrayList result = new ArrayList();
        result.add(method);
        result.add(reply);
        result.add(success);
        callBack.callBack(result);
    }
}
