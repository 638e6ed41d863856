/*
 * Sends one SOAP 1.1 request over an HttpURLConnection and exposes the raw response stream. The
 * constructor copies the property list and builds the SOAPAction from the namespace and action
 * name. send wraps the properties in a SoapObject, serializes the envelope to a UTF-8 byte array,
 * posts it with the generated headers to the configured service URL and stores the stream for
 * getResponse. getResponse returns null before send and after a status other than 200 or 202.
 */
package gim.androidv2.resourceaccess;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.util.FunctionsUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlSerializer;

public class WSTransport {
	private static final String CLASS_NAME = "WSTransport";
	private static final Logger logger = LoggerFactory.getLogger();
	
	private static final String HTTP_NAMESPACE = "http://pda.gim/";
	/**
	 * Initial capacity of 262,144 bytes for the serialized request; the stream grows past it if
	 * needed.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 256 * 1024;
	
	private final List<PropertyInfo> properties;
	private final String action;
	private final String fullAction;
	private InputStream response = null;
		
	public WSTransport(List<PropertyInfo> requestProperties, String actionName) {
		properties = new ArrayList<>(requestProperties);
		action = actionName;
		fullAction = String.format("%s%s", namespaceChooser(), action);
	}
	
	public void send() throws Exception {
		// createRequest throws for a missing action; a null envelope skips the network call and
		// leaves response unchanged.
		SoapSerializationEnvelope envelope = createEnvelope(createRequest());
		
		if (envelope != null) {
			try {
				response = connect(envelope, WSManager.generateHeaders());			
			} catch (MalformedURLException e) {
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "send", logger, "MalformedURLException: " + e);
				throw e;
			} catch (IOException e) {
				FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "send", logger, "IOException: " + e);
				throw e;
			}
		}		
	}
	
	public InputStream getResponse() {
		return response;
	}
	
	private SoapObject createRequest() throws Exception {
		if (action == null || action.isEmpty()) {
			throw new Exception("Invalid action requested");
		}
		
		SoapObject request = new SoapObject(HTTP_NAMESPACE, action);
		
		for (PropertyInfo propertyInfo : properties)
			request.addProperty(propertyInfo);
		
		return request;
	}
	
	private SoapSerializationEnvelope createEnvelope(SoapObject soapRequest) throws Exception {
		if (soapRequest == null) {
			throw new Exception("Invalid request object");
		}				
		
		SoapSerializationEnvelope envelope = null;
		
		try {
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet switches ksoap2 serialization to its .NET-compatible form.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapRequest);
		} catch (Exception e) {
			FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "createEnvelope", logger, e);
		}
		
		return envelope;
	}
	
	private InputStream connect(SoapEnvelope envelope, List<HeaderProperty> headers) throws IOException {
		HttpURLConnection httpConnection = createHttpUrlConnection(envelope, headers);
		
		int responseCode = httpConnection.getResponseCode();	        
        // Only 200 and 202 yield a stream; any other code closes the error stream, disconnects and
        // returns null, so the caller sees no response rather than an exception.
        if(responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_ACCEPTED) {
        	return httpConnection.getInputStream();
        }
        else {
			InputStream errorStream = httpConnection.getErrorStream();
			if (errorStream != null) {
				errorStream.close();
			}
			httpConnection.disconnect();
			return null;
        }
	}
	
	private HttpURLConnection createHttpUrlConnection(SoapEnvelope envelope, List<HeaderProperty> headers) throws IOException {
		URL url = new URL(ValoresGenerales.WebServiceURL());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		
		// 20 minutes is 1,200,000 ms, the longest a read may wait for data.
		connection.setReadTimeout((int) TimeUnit.MINUTES.toMillis(20));
		connection.setRequestMethod("POST");

		connection.setDoInput(true);
		connection.setDoOutput(true);
		
		connection.setRequestProperty("Content-type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", fullAction);
		
		// Generated headers are applied after the fixed ones, so a header with the same key
		// replaces Content-type or SOAPAction.
		if (headers != null) {
			for (int i = 0; i < headers.size(); i++) {
				HeaderProperty hp = headers.get(i);
				connection.setRequestProperty(hp.getKey(), hp.getValue());
			}
		}
		
		// The body is built before the output is opened so its exact size can be declared;
		// fixed-length streaming needs the written byte count to match it.
		byte[] byteCollection = createRequestData(envelope);

		connection.setRequestProperty("Content-Length", "" + byteCollection.length);
		connection.setFixedLengthStreamingMode(byteCollection.length);

		// Writing the body here means the request is fully sent before connect reads the status
		// code.
		OutputStream outputStream = connection.getOutputStream();	
		outputStream.write(byteCollection, 0 , byteCollection.length);
		outputStream.flush();
		outputStream.close();
		
		return connection;
	}
	
	private byte[] createRequestData(SoapEnvelope envelope) throws IOException {
		ByteArrayOutputStream bOut = new ByteArrayOutputStream(DEFAULT_BUFFER_SIZE);
        
		String xmlHeader = "";
		bOut.write(xmlHeader.getBytes());
        
        XmlSerializer xw = new KXmlSerializer();
        xw.setOutput(bOut, "UTF-8");
        envelope.write(xw);
        xw.flush(); 
        // A CRLF is appended after the serialized envelope and counted in the declared length.
        bOut.write('\r');
        bOut.write('\n');
        bOut.flush();

        return bOut.toByteArray();
	}
	
	/**
	 * Returns the single namespace constant used both in the SOAPAction and for the request
	 * element.
	 */
	private String namespaceChooser() {
		return HTTP_NAMESPACE;
	}
}
