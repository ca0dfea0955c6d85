/*
 * Serializes a method name and parameter array into an XML-RPC call string, then wraps it in a
 * PostXmlRequest and returns its RequestCall. The method and params are held until build() writes
 * them.
 */
package com.melvodex.base.network.engine;

import com.melvodex.base.network.xmlrpc.XmlRpcWriter;
import com.melvodex.base.network.xmlrpc.XmlWriter;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Map;

public class PostXmlBuilder extends OkHttpRequestBuilder {
    private String method;
    private Object[] xmlParams;
    public PostXmlBuilder() {

    }

    public PostXmlBuilder addMethod(String method){
        this.method = method;
        return this;
    }

    @Override
    public RequestCall build() {
        ByteArrayOutputStream baos = null;
        try {
            // The writers are chained as bytes, then XmlWriter, then XmlRpcWriter, and the flush
            // moves buffered characters into the byte buffer before it is read. Both the writer
            // and toString use the platform default charset.
            baos = new ByteArrayOutputStream();
            OutputStreamWriter out = new OutputStreamWriter(baos);
            XmlWriter xmlWriter = new XmlWriter(out);
            XmlRpcWriter writer = new XmlRpcWriter(xmlWriter);
            writer.writeCall(method, xmlParams);
            xmlWriter.flush();
            String xml = baos.toString();

            // Passing null params and a null media type means only the XML text is posted, as
            // text/xml with UTF-8.
            return new PostXmlRequest(url, tag, null, headers, xml, null).build();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // Reached only after an IOException, so callers get null instead of a RequestCall.
        return null;
    }

    public PostXmlBuilder params(Object[] xmlParams) {
        this.xmlParams = xmlParams;
        return this;
    }

    @Override
    public PostXmlBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostXmlBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostXmlBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public OkHttpRequestBuilder addHeader(String key, String val) {
        return null;
    }

}
