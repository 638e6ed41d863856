package gim.androidv2.resourceaccess;

import gim.androidv2.dataaccess.DatabaseMgr;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class XmlResponseParser
{
    private final InputStream xml;
    
    public XmlResponseParser(InputStream xml)
    {
        this.xml = xml;
    }
    
    /**
     * A new handler per call. Any parser or handler exception reaches the caller wrapped in an
     * unchecked RuntimeException.
     */
    public void parse(DatabaseMgr dbMgr,
    		          boolean clearTable) throws RuntimeException
    {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // The handler reads element local names: Android's parser reports them by default, a
        // plain JAXP parser only when asked to.
        spf.setNamespaceAware(true);
        try
        {
            SAXParser sp = spf.newSAXParser();
            XmlResponseHandler handler = new XmlResponseHandler(dbMgr, clearTable);
            sp.parse(xml, handler);
        }
        catch(Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }
}
