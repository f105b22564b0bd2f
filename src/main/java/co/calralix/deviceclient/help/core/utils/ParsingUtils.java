/*
 * Turns server responses into model objects and log items into JSON text, all through static
 * methods that share no state except the mapModels list. JSON responses are read with org.json,
 * with defaults or nulls filled in for optional keys. Each of the two XML responses goes through a
 * fresh SAX parser whose entity resolver returns empty input, and a handler collects element text
 * between tags and builds models on end tags. parseLocationBusinessUnits also stores its parsed
 * list in mapModels, which getMapModels and isMapModelsLoaded read back. The serializers nest
 * device and hub data inside each log item object.
 */
package co.calralix.deviceclient.help.core.utils;

import co.calralix.deviceclient.help.core.connectivity.NapEntry;
import co.calralix.deviceclient.help.core.domain.DeviceData;
import co.calralix.deviceclient.help.core.logging.DeviceHubData;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.logging.interaction.LogItem;
import co.calralix.deviceclient.help.core.logging.troubleshooting.TroubleshootLogItem;
import co.calralix.deviceclient.help.core.remoting.dtos.ContactUsModel;
import co.calralix.deviceclient.help.core.remoting.dtos.ContextParameters;
import co.calralix.deviceclient.help.core.remoting.dtos.Item;
import co.calralix.deviceclient.help.core.remoting.dtos.Results;
import co.calralix.deviceclient.help.core.remoting.dtos.mbu.Address;
import co.calralix.deviceclient.help.core.remoting.dtos.mbu.BusinessHours;
import co.calralix.deviceclient.help.core.remoting.dtos.mbu.BusinessHours.WeekDay;
import co.calralix.deviceclient.help.core.remoting.dtos.mbu.BusinessUnitListModel;
import co.calralix.deviceclient.help.core.remoting.dtos.mbu.BusinessUnitMapModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Helper class to parsing various api responses XML/JSON
 *
 */
public class ParsingUtils {

	// This list contains last loaded map models
	public static List<BusinessUnitMapModel> mapModels;

	/**
	 * Returns last loaded map models
	 * @return 
	 */
	public static List<BusinessUnitMapModel> getMapModels() {
		// Null until parseLocationBusinessUnits has run once; after that it is the very list that
		// call's handler built.
		return mapModels;
	}
	
	/**
	 * if last mapModels is filled from Parse 
	 * @return
	 */
	public static boolean isMapModelsLoaded() {
		// Nothing in this class sets mapModels back to null, and parseLocationBusinessUnits always
		// stores a non-null list, so this stays true after the first successful location parse.
		return mapModels != null ;
	}
	
	/**
	 * Parse string as ContactUsModel
	 */
	public static ContactUsModel  parseContactUsResponse(String str) throws JSONException {
		// Throws JSONException if str is not a JSON object, before any field of the instance is
		// touched.
		JSONObject jObject = new JSONObject(str);
		// Only keys present in the response are copied, so any field whose key is missing keeps
		// whatever value the returned instance already held.
		ContactUsModel instance = ContactUsModel.getContactUsInstance();

		if (jObject.has("mail"))
			instance.setEmail(jObject.getString("mail"));

		if (jObject.has("mailAlias"))
			instance.setEmailAlias(jObject.getString("mailAlias"));

		if (jObject.has("phone"))
			instance.setPhoneNumber(jObject.getString("phone"));

		if (jObject.has("facebook"))
			instance.setFacebook(jObject.getString("facebook"));

		if (jObject.has("twitter"))
			instance.setTwitter(jObject.getString("twitter"));
		
		// Reached only when every present key was read without a JSONException, so a true status
		// marks a fully copied response.
		instance.setStatus(true);
		
		return instance;
	}
	
	/**
	 * Resolves every external entity to empty content, so the parser never loads external resources
	 */
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			// Any external DTD or entity reference expands to an empty document, so parsing never
			// opens a file or network resource named in the XML.
			return new InputSource(new StringReader(""));
		}
	};
	
	/**
	 * Parse XML response
	 */
	public static BusinessUnitMapModel parseInfoBusinessUnits(String xmlSource) throws SAXException, ParserConfigurationException, IOException {
		// parsing
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // A new factory and parser per call, so no reader or handler state carries over between
        // responses.
        SAXParser sp;
        XMLReader xr;
        
        sp = spf.newSAXParser();
        xr = sp.getXMLReader();
        xr.setEntityResolver(NO_EXTERNAL_ENTITIES);
        InfoBusinessUnitsSaxHandler saxHandler = new InfoBusinessUnitsSaxHandler();
        xr.setContentHandler(saxHandler);
        // getBytes uses the platform default charset (UTF-8 on Android). Parsing runs
        // synchronously, so the handler's fields are final once this returns.
        xr.parse(new InputSource(new ByteArrayInputStream(xmlSource.getBytes())));

		// The model created at the last BusinessUnit start tag, or null if the XML held no
		// BusinessUnit element.
		return saxHandler.businessUnit;
	}
	
	public static BusinessUnitListModel parseLocationBusinessUnits(String xmlSource) throws SAXException, ParserConfigurationException, IOException {
		// parsing
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp;
        XMLReader xr;
        
        sp = spf.newSAXParser();
        xr = sp.getXMLReader();
        // Same empty-entity resolver as in parseInfoBusinessUnits.
        xr.setEntityResolver(NO_EXTERNAL_ENTITIES);
        LocationBusinessUnitsSaxHandler saxHandler = new LocationBusinessUnitsSaxHandler();
        xr.setContentHandler(saxHandler);
        xr.parse(new InputSource(new ByteArrayInputStream(xmlSource.getBytes())));
        
		// Store last parsed map models
        mapModels = saxHandler.result;

		// mapModels and the returned model now refer to the same list object, so a change made
		// through one is seen through the other. Coordinates stay 256 when the root attributes are
		// missing or unparsable.
		return new BusinessUnitListModel(saxHandler.requestedLatitude, saxHandler.requestedLongitude, saxHandler.result );
	}
	
	/**
	 * Parse Naps as JSON
	 */
	public static List<NapEntry> parseNapsJson(String json) {
		// Never returns null. On a JSONException, entries parsed before the failure are kept. For
		// example, if the second of three objects lacks "value", the list holds one entry.
		List<NapEntry> napEntries = new ArrayList<NapEntry>();
		try {
			JSONArray jsonArray = new JSONArray(json);
            
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jNap = (JSONObject) jsonArray.get(i); 
				NapEntry nap = new NapEntry(
						jNap.getString("name"), 
						jNap.getString("displayName"), 
						jNap.getString("value"));
				napEntries.add(nap);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();			
		}	
		
		return napEntries;
	}
	
	/************************************************************
	 * 
	 * Rest API JSON Response parsing methods
	 * 
	 ************************************************************/
	public static Results parseContentResultsString(String json) throws JSONException {
		// The "results" array is required: if it is missing, getJSONArray throws and nothing is
		// returned.
		JSONObject jObject = new JSONObject(json);
		JSONArray jResults = jObject.getJSONArray("results");
		int size = jResults.length();
		
		// Missing header keys fall back to placeholder strings ("noManufacture", "noDeviceModel",
		// "noDeviceHub"), and backfillTopicsCount falls back to 0.
		String deviceBrand = null;
		if (jObject.has("deviceManufacturer"))
			deviceBrand = jObject.getString("deviceManufacturer");
		else 
			deviceBrand = "noManufacture";
		
		String deviceModel = null;
		if (jObject.has("deviceModel"))
			deviceModel = jObject.getString("deviceModel");
		else 
			deviceModel = "noDeviceModel";
		
		String deviceHubId = null;
		if (jObject.has("deviceHubId"))
			deviceHubId = jObject.getString("deviceHubId");
		else 
			deviceHubId = "noDeviceHub";
		
		int counterBackfillArticles = 0;
		if (jObject.has("backfillTopicsCount"))
			counterBackfillArticles = jObject.getInt("backfillTopicsCount");
		
		Results results = new Results(deviceBrand, deviceModel, deviceHubId, counterBackfillArticles);
		
		// Each result must have name, articleId and url, or the whole parse throws. url_json and
		// docType stay null when absent.
		for (int i = 0; i < size; i++){
			JSONObject jResult = jResults.getJSONObject(i);
			
			String name = jResult.getString("name");
			String articleId = jResult.getString("articleId");
			String url = jResult.getString("url");
			String urlForJson = null;
			String docType = null;
		
			if(jResult.has("url_json")){
				urlForJson = jResult.getString("url_json");
			}
			
			if(jResult.has("docType")){
				docType = jResult.getString("docType");
			}
			
			ContextParameters contextParameters = null;
			
			// Without a metadata object the item gets null contextParameters. With one, each of
			// the four fields is null unless its key is present.
			if(jResult.has("metadata")){
				JSONObject jMetaData = jResult.getJSONObject("metadata");
				
				String network = null;
				String problem = null;
				String subProblem = null;
				String locale = null;
				
				if(jMetaData.has("network")){
					network = jMetaData.getString("network");
				}
				
				if(jMetaData.has("problemType")){
					problem = jMetaData.getString("problemType");
				}
				
				if(jMetaData.has("problemSubType")){
					subProblem = jMetaData.getString("problemSubType");
				}
				
				if(jMetaData.has("locale")){
					locale = jMetaData.getString("locale");
				}
				
				contextParameters = new ContextParameters(network, problem, subProblem, locale);
			}
			
            Item item = new Item(name, articleId, url, contextParameters, docType);
            // Set after construction because the Item constructor takes no JSON url. It may be
            // null.
            item.setUrlForJson(urlForJson);
			results.getItems().add(item);
		}
		
		return results;
	}
	
	/**
	 * Parse JSON response only for getting info of device data
	 */
	public static Results parseDeviceInfoResultsString(String json) throws JSONException {
		// Reads the same header keys and defaults as parseContentResultsString but ignores
		// "results", so it works on responses that lack that array.
		JSONObject jObject = new JSONObject(json);

		String deviceBrand = null;
		if (jObject.has("deviceManufacturer"))
			deviceBrand = jObject.getString("deviceManufacturer");
		else 
			deviceBrand = "noManufacture";
		
		String deviceModel = null;
		if (jObject.has("deviceModel"))
			deviceModel = jObject.getString("deviceModel");
		else 
			deviceModel = "noDeviceModel";
		
		String deviceHubId = null;
		if (jObject.has("deviceHubId"))
			deviceHubId = jObject.getString("deviceHubId");
		else 
			deviceHubId = "noDeviceHub";
		
		int counterBackfillArticles = 0;
		if (jObject.has("backfillTopicsCount"))
			counterBackfillArticles = jObject.getInt("backfillTopicsCount");
		
		return new Results(deviceBrand, deviceModel, deviceHubId, counterBackfillArticles);
	}
	
	/**
	 * Serializes log items into a json string
	 */
	public static String serializeLogItems(List<LogItem> logItems){
		// A null list is rejected. An empty list produces size 0 and an empty LogData array.
		if (logItems == null) 
		{
			throw new IllegalArgumentException("Incoming parameter is not valid");
		}
		try {
			JSONObject rootObject = new JSONObject();
			rootObject.put("size", logItems.size());
			
			List<JSONObject> jsonLogItems = new ArrayList<JSONObject>(logItems.size());
			for (LogItem logItem : logItems) {
				jsonLogItems.add(logItemToJsonObject(logItem));
			}
			
			rootObject.put("LogData", new JSONArray(jsonLogItems) );
			return rootObject.toString();
		} catch (JSONException e) {
			// JSONException is rethrown unchecked, so callers need no catch block.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Serialize TS items
	 * @param logItems
	 * @param sessionId
	 * @param logItemForDeviceActivitiesTable
	 * @return
	 */
	public static String serializeTroubleshootLogItems(List<TroubleshootLogItem> logItems, 
			String sessionId, 
			LogItem logItemForDeviceActivitiesTable) {
		
		// All three arguments are required. The device-activities item is serialized once at the
		// root, and size counts only the troubleshoot items.
		if (logItems == null || sessionId == null || logItemForDeviceActivitiesTable == null) 
		{
			throw new IllegalArgumentException("Incoming parameter is not valid");
		}
		
		try {
			JSONObject rootObject = new JSONObject();
			rootObject.put("size", logItems.size());
			rootObject.put("sessionId", sessionId);
			rootObject.put("deviceActivitiesLogItem", logItemToJsonObject( logItemForDeviceActivitiesTable ));

			List<JSONObject> jsonLogItems = new ArrayList<JSONObject>(logItems.size());
			for (TroubleshootLogItem logItem : logItems) {
				// One flat object per troubleshoot item. Unlike logItemToJsonObject, no nested
				// device or hub objects are built here.
				Map<String, Object> logInfoValues = new LinkedHashMap<String, Object>();
				logInfoValues.put("id", logItem.getId());
				logInfoValues.put("time", logItem.getLogDate());
				logInfoValues.put("manufacturer", logItem.getDeviceBrand());
				logInfoValues.put("deviceModel", logItem.getDeviceModel());
				logInfoValues.put("reason", logItem.getReason());
				logInfoValues.put("userAction", logItem.getUserAction());
				logInfoValues.put("problemType", logItem.getProblemType());
				logInfoValues.put("problemSubType", logItem.getProblemSubType());
				logInfoValues.put("wifiSSID", logItem.getWifiSSID());
				logInfoValues.put("wifiBSSID", logItem.getWifiBSSID());
				logInfoValues.put("cellId", logItem.getCellId());
				logInfoValues.put("userLocationLat", logItem.getUserLocationLat());
				logInfoValues.put("userLocationLng", logItem.getUserLocationLng());
				logInfoValues.put("apn", logItem.getApn());
				logInfoValues.put("apnName", logItem.getApnName());
				jsonLogItems.add(new JSONObject(logInfoValues));
			}
			
			rootObject.put("TroubleshootLogData", new JSONArray(jsonLogItems) );
			return rootObject.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	private static JSONObject logItemToJsonObject(LogItem logItem)
	{
		// Both helpers call getters on these arguments, so the LogItem must carry non-null device
		// info and hub data, or a NullPointerException escapes.
		JSONObject jsonDeviceInfo = serializeDeviceInfo(logItem.getDeviceInfo());
		JSONObject jsonDeviceHubInfo = serializeDeviceHubInfo(logItem.getDeviceHubData());
		
		Map<String, Object> logInfoValues = new LinkedHashMap<String, Object>();
		logInfoValues.put("action", logItem.getAction());
		logInfoValues.put("details", logItem.getDetails());
		logInfoValues.put("time", logItem.getTimeStamp());
		logInfoValues.put("screen", logItem.getScreenName());
		logInfoValues.put("appVersion", logItem.getAppVersion());
		logInfoValues.put("appId", logItem.getAppId());
		logInfoValues.put("deviceInfo", jsonDeviceInfo );
		logInfoValues.put("deviceHubInfo", jsonDeviceHubInfo);
		logInfoValues.put("searchData", logItem.getSearchData());
		logInfoValues.put("contactType", logItem.getContactType());
		logInfoValues.put("deviceName", logItem.getDeviceName());
		logInfoValues.put("selectedStoreId", logItem.getSelectedStoreId());
		logInfoValues.put("userLocationLatitude", logItem.getUserLocationLatitude());
		logInfoValues.put("userLocationLongitude", logItem.getUserLocationLongitude());
		logInfoValues.put("userCellId", logItem.getUserCellId());
		
		return new JSONObject(logInfoValues);
	}
	
	private static JSONObject serializeDeviceHubInfo(DeviceHubData deviceHubData)
	{
		Map<String,String> deviceHubInfoValues = new LinkedHashMap<String, String>();
			deviceHubInfoValues.put("brandHubId", deviceHubData.getBrandHubId());
			deviceHubInfoValues.put("deviceHubId", deviceHubData.getDeviceHubId());
			deviceHubInfoValues.put("kbArticleId", deviceHubData.getKbArticleId());
			deviceHubInfoValues.put("networkHubId", deviceHubData.getNetworkHubId());
			deviceHubInfoValues.put("problemSubType", deviceHubData.getProblemSubType());
			deviceHubInfoValues.put("problemType", deviceHubData.getProblemType());
			
		return new JSONObject(deviceHubInfoValues);
	}
	
	private static JSONObject serializeDeviceInfo(DeviceData deviceInfo)
	{
		Map<String, String> deviceInfoValues = new LinkedHashMap<String, String>();
		deviceInfoValues.put("imei", deviceInfo.getIMEI());
		deviceInfoValues.put("manufacturer", deviceInfo.getManufacturer());
		deviceInfoValues.put("deviceModel", deviceInfo.getDeviceModel());
		deviceInfoValues.put("imsi", deviceInfo.getIMSI());
		deviceInfoValues.put("mnc", deviceInfo.getMNC());
		deviceInfoValues.put("mcc", deviceInfo.getMCC());
		deviceInfoValues.put("msisdn", deviceInfo.getMSISDN());
		deviceInfoValues.put("androidRelease", deviceInfo.getReleaseVersion());
		// String.valueOf keeps the map String-valued. For a numeric version of 23 it stores "23".
		deviceInfoValues.put("androidSDK", String.valueOf( deviceInfo.getSDKVersion() ) );
		
		return new JSONObject(deviceInfoValues);
	}
	
	/**
	 * Internal class to handle form Sax parsing info businessUnit model
	 */
	static class InfoBusinessUnitsSaxHandler extends DefaultHandler {
		/**
		 * Reset to "" at every start tag and appended to by characters, so at an end tag it holds
		 * the text since the most recent start tag. For a leaf element that is its own text.
		 */
		private String currentText = null;
		private int objectsId = 0;
			
		/**
		 *   weekday - businessHours
		 */
		private Map<WeekDay, BusinessHours> businessHours;
		/**
		 * Created at the BusinessUnit start tag. Any child tag that ends before it appears makes
		 * the setters below throw NullPointerException.
		 */
		private BusinessUnitMapModel businessUnit;
		private BusinessHours currentBusinessHours;
		private List<Address> addressList;
		private Address address;
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {	
			// The parser may split one text node into several calls, so each chunk is appended.
			currentText += new String(ch, start, length);		
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// Tags match case-insensitively. Numeric values are parsed from currentText as-is, so
			// an Id of " 12" or "" makes parseInt throw NumberFormatException out of the parse
			// call.
			if (qName.equalsIgnoreCase("Id"))
				businessUnit.setId(Integer.parseInt(currentText));
			else if (qName.equalsIgnoreCase("StoreCode"))
				businessUnit.setStoreCode(currentText);
			else if (qName.equalsIgnoreCase("StoreName"))
				businessUnit.setStoreName(currentText);
			else if (qName.equalsIgnoreCase("AreaCode"))
				businessUnit.setAreaCode(currentText);
			else if (qName.equalsIgnoreCase("ExchangeCode"))
				businessUnit.setExchangeCode(currentText);
			else if (qName.equalsIgnoreCase("PhoneNumber"))
				businessUnit.setPhoneNumber(currentText);
			else if (qName.equalsIgnoreCase("Latitude"))
				businessUnit.setLatitude(Double.parseDouble(currentText));
			else if (qName.equalsIgnoreCase("LatitudeDirection"))
				businessUnit.setLatitudeDirection(currentText);
			else if (qName.equalsIgnoreCase("Longitude"))
				businessUnit.setLongitude(Double.parseDouble(currentText));
			else if (qName.equalsIgnoreCase("LongitudeDirection"))
				businessUnit.setLongitudeDirection(currentText);
			else if (qName.equalsIgnoreCase("StoreType"))
				businessUnit.setStoreType(currentText);
			else if (qName.equalsIgnoreCase("EMailAddress"))
				businessUnit.setEmailAddress(currentText);
			else if (qName.equalsIgnoreCase("InStorePickup"))
				businessUnit.setInStorePickup(Boolean.parseBoolean(currentText));
			
			// Address
			else if (qName.equalsIgnoreCase("Address"))
				addressList.add(address);
			else if (qName.equalsIgnoreCase("AddressLine1"))
				address.setAddressLine1(currentText);
			else if (qName.equalsIgnoreCase("AddressLine2"))
				address.setAddressLine2(currentText);
			else if (qName.equalsIgnoreCase("City"))
				address.setCity(currentText);
			else if (qName.equalsIgnoreCase("State"))
				address.setState(currentText);
			else if (qName.equalsIgnoreCase("ZipCode"))
				address.setZipCode(currentText);
			else if (qName.equalsIgnoreCase("Country"))
				address.setCountry(currentText);
			else if (qName.equalsIgnoreCase("Addresses"))
				businessUnit.setAddressList(addressList);
			
			// Business hours
			else if (qName.equalsIgnoreCase("OpeningTime"))
				currentBusinessHours.setOpeningTime(currentText);
			else if (qName.equalsIgnoreCase("ClosingTime"))
				currentBusinessHours.setClosingTime(currentText);
			else if (workDayMap.containsKey(qName)) 
				businessHours.put( workDayMap.get(qName) , currentBusinessHours);
			else if (qName.equalsIgnoreCase("BusinessHours"))
				businessUnit.setBusinessHours(businessHours);
			}
		
		/**
		 * A field initializer, so the table is built when the handler is constructed, before any
		 * parse callback uses it in startElement or endElement.
		 */
		private Map <String,WeekDay> workDayMap = new HashMap<String, WeekDay>(){
				{
					put("Monday", WeekDay.MONDAY);
					put("Tuesday", WeekDay.TUESDAY);
					put("Wednesday", WeekDay.WEDNESDAY);
					put("Thursday", WeekDay.THURSDAY);
					put("Friday", WeekDay.FRIDAY);
					put("Saturday", WeekDay.SATURDAY);
					put("Sunday", WeekDay.SUNDAY);
				}
			};
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			
			// Cleared before the branch so every element, known or not, starts collecting text
			// from empty.
			currentText = "";
			if (qName.equalsIgnoreCase("BusinessUnit"))
				businessUnit = new BusinessUnitMapModel();
			else if (qName.equalsIgnoreCase("Address"))
				address = new Address();
			else if (qName.equalsIgnoreCase("Addresses"))
				addressList = new ArrayList<Address>();
			else if (qName.equalsIgnoreCase("BusinessHours"))
				businessHours = new HashMap<WeekDay, BusinessHours>();
			else if (workDayMap.containsKey(qName)) 
				currentBusinessHours = new BusinessHours();
		}	
	}
	
	/**
	 * Internal class to handle form Sax parsing location business units model
	 */
	static class LocationBusinessUnitsSaxHandler extends DefaultHandler{
		
		/**
		 * Filled at each BusinessUnit end in document order. parseLocationBusinessUnits returns
		 * this list and stores it in mapModels.
		 */
		private List<BusinessUnitMapModel> result = new ArrayList<BusinessUnitMapModel>();
		/**
		 * 256 lies outside every valid latitude and longitude, and it remains when the root
		 * attribute is missing, empty or unparsable.
		 */
		private double requestedLongitude = 256;
		private double requestedLatitude = 256;
		
		private BusinessUnitMapModel businessUnit;
		private Address address;
		private String currentText = null;
		
		
		@Override
		public void characters(char[] ch, int start, int length)throws SAXException {
			// The parser may split one text node into several calls, so each chunk is appended.
			currentText += new String(ch, start, length);		
		}
		
		@Override
		public void endElement( String uri, String localName, String qName )throws SAXException{
		
			// Only Id, Latitude, Longitude and address fields are read here. Any other tag is
			// ignored.
			if (qName.equalsIgnoreCase("BusinessUnit"))
				result.add(businessUnit);
			else if (qName.equalsIgnoreCase("Longitude"))
				businessUnit.setLongitude(Double.parseDouble(currentText));
			else if (qName.equalsIgnoreCase("Latitude"))
				businessUnit.setLatitude(Double.parseDouble(currentText));
			else if (qName.equalsIgnoreCase("Id"))
				businessUnit.setId(Integer.parseInt(currentText));
			
			// Address
			else if (qName.equalsIgnoreCase("Address")){
				// Every Address end replaces the unit's address list with a new one-element list.
				// With two Address elements in one unit, only the second remains.
				List<Address> temp = new ArrayList<Address>();
				temp.add(address);
				businessUnit.setAddressList(temp);
			}
			else if (qName.equalsIgnoreCase("AddressLine1"))
				address.setAddressLine1(currentText);
			else if (qName.equalsIgnoreCase("AddressLine2"))
				address.setAddressLine2(currentText);
			else if (qName.equalsIgnoreCase("City"))
				address.setCity(currentText);
			else if (qName.equalsIgnoreCase("State"))
				address.setState(currentText);
			else if (qName.equalsIgnoreCase("ZipCode"))
				address.setZipCode(currentText);
			else if (qName.equalsIgnoreCase("Country"))
				address.setCountry(currentText);
			
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,	Attributes attributes) throws SAXException {
			
			currentText = "";
			if (qName.equalsIgnoreCase("BusinessUnit"))
				businessUnit = new BusinessUnitMapModel();
			else if (qName.equalsIgnoreCase("BusinessUnitList")){
			
				// The requested coordinates are read from the BusinessUnitList root's attributes.
				// A value such as "abc" is logged, and the default 256 is kept instead of failing
				// the parse.
				String strLatitude = attributes.getValue("requestedLat");
				String strLongitude = attributes.getValue("requestedLon");
				
				if (strLatitude != null && strLatitude.length() > 0)
				{
					try{
						  requestedLatitude =  Double.parseDouble(strLatitude);
					} catch (Exception e)
					{
						LogHelper.writeLogE("LocationBusinessUnitsSaxHandler", "Parsing latitude error, lat = " + strLatitude);
					}
				}
				
				if (strLongitude != null && strLongitude.length() > 0)
				{
					try{
						  requestedLongitude =  Double.parseDouble(strLongitude);
					} catch (Exception e)
					{
						LogHelper.writeLogE("LocationBusinessUnitsSaxHandler", "Parsing longitude error, lon = " + strLongitude);
					}
				}
			}else if (qName.equalsIgnoreCase("Address"))
				address = new Address();
		}

	}
	
}// end class
