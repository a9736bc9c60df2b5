/*
 * Stand-in for the back-office server: the .NET SOAP web service (namespace http://tempuri.org/)
 * that the app's datatransfer.Download, Upload and Comm call at config.xml's webservice_url. It
 * serves every URL path of 127.0.0.1:<port> (the app uses http://127.0.0.1:8642/ZooMService.asmx),
 * port from the argument, else system property zoom.server.port, else 8642.
 *
 * Its data are the JSON files under stubs/backoffice/data (system property zoom.server.data):
 * tables/<download key>.json, one array of row objects per table with the keys json.ParseJSONStr
 * reads, and version.json. They are read on every request. Values "${today}", "${today+N}",
 * "${today-N}" inside a value become that date as MM/dd/yyyy; "${year}" the current year.
 *
 * What arrives is kept under system property zoom.server.store (default target/server-store):
 * received/NNNNNN_<Method>[_<file name>] one file per upload or message, index.jsonl one JSON line
 * per stored file, passwords.json the passwords changed by ChangePassword, requests.log one line
 * per call.
 *
 * Methods and replies (see the callers for how each reply is read):
 *   AuthenticateUserLogin(strEmployeeId, strPassword): "0|<EmployeeNumber>", "1" wrong password,
 *     "2" unknown login.
 *   DownLoadData(strTableNames, parameters, strLoginId): "1" + one JSON array per requested table,
 *     in request order, each followed by "#$#"; rows filtered by the positional parameters (and the login);
 *     "2" unknown login; "0<message>" for a table it does not know.
 *   UploadData(strTableName, sJson, strEmployeeNumber): stored, "1"; "-1" unknown login or a
 *     payload that does not split into one JSON array per named table (stored all the same).
 *   UploadFile(f, fileName), UploadZipFile(fileContents, fileName, strCompanyId): stored, "1".
 *   ChangePassword(strLoginId, strNewPassword, strCompanyId): "1", "0" unknown login / empty.
 *   FindUpdate(Version, ReleaseDate, nDevice, strLoginId): "2" below MinimumVersion, "1" below
 *     Version, else "0" (data/version.json).
 *   SendOrderEmail: recorded, "1". SendCustomerSMS: recorded, "success".
 *   SendEmailWithPrimitiveDatatypes: recorded (without the mail password), "1".
 * Besides SOAP, GET /mpesa stands in for the M-Pesa verification service (see mpesa()).
 */
package backoffice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

public class BackOfficeServer {

	public static final int DEFAULT_PORT = 8642;
	static final String SEPARATOR = "#$#";

	private final File dataDir;
	private final File storeDir;
	private HttpServer http;
	private ExecutorService executor;
	private int lastSeq;

	// ------------------------------------------------------------------ download rules

	/*
	 * Which rows a table gives for its parameters. Each rule is "Param>Column" (rows whose Column
	 * is one of the parameter's values), "Param>Column@TABLE.Col" (rows whose Column is among Col
	 * of TABLE's rows for the same parameter) or "Param>assign:TypeCol:BusinessTypeCol:GroupCol"
	 * (assign type 1 = the route customers' business types, 2 = their customer groups, 3 = all).
	 * The parameter names in order of first use are the table's positional parameters: the
	 * request's entry for the table holds their values, each followed by ','. A name written
	 * "login:Param" is no positional one: Param is the login's (strLoginId's) employee number.
	 */
	private static final Map<String, String[]> RULES = new HashMap<String, String[]>();
	/** Tables asked for that the back office has no rows of (no parser for them on the device). */
	private static final Set<String> NO_ROWS = new HashSet<String>();
	/** Tables computed from other tables and the uploads, not read from a file. */
	private static final Set<String> COMPUTED = new HashSet<String>();

	private static void rule(String table, String... rules) {
		RULES.put(table.toUpperCase(Locale.US), rules);
	}

	static {
		rule("EmployeeInfo", "EmployeeId>EmployeeNumber");
		rule("SalesTargetAchieveDetail", "EmployeeId>EmployeeNumber");
		rule("EmpDistributor", "EmployeeId>EmpId");
		rule("DistributorInfo", "EmployeeId>DistributorCode@EmpDistributor.DistributorId");
		rule("DistributorRoute", "EmployeeId>DistributorId@EmpDistributor.DistributorId");
		rule("RouteInfo", "EmployeeId>RouteNumber@DistributorRoute.RouteId");
		rule("ApplicationSetup", "EmployeeId>EmployeeNumber");
		rule("OUTUSERLOGINLOGOUTDETAIL", "EmployeeId>employeenumber");
		rule("TOURPLANGLOBAL", "EmployeeId>EmployeeNumber");
		rule("GLOBAL");

		rule("ITEMCATEGORY");
		rule("ITEMSUBCATEGORY");
		rule("ITEMMASTER");
		rule("ITEMBOXDETAIL");
		rule("ITEMGROUP");
		rule("ITEMGROUPITEM");
		rule("ITEMPRICELIST");
		rule("CUSTOMERINFO", "RouteList>RouteNumber");
		rule("CUSTOMERINFOPARTIAL", "RouteList>RouteNumber");
		rule("CUSTOMERSCHEDULDE", "RouteList>RouteNumber", "EmployeeId>EmployeeNumber");
		rule("PROMOTIONINFO");
		rule("CUSTOMERPROMOTIONCALENDER", "RouteList>CustomerNumber@CUSTOMERINFO.CustomerNumber");
		rule("TAX");
		rule("CUSTOMER_ITEM_TAX", "RouteList>CustomerTaxNumber@CUSTOMERINFO.CustomerTaxNumber");
		rule("CUSTITEMGROUPAUTH", "RouteList>assign:AssignType:CustomerBusinessType:CustomerGroupId");
		rule("SURVEYMASTER");
		rule("QUESTIONMASTER");
		rule("QUESTIONPOSSIBLEANSWER");
		rule("SURVEYQUESTIONS");
		rule("CUSTOMERSURVEYLIST", "RouteList>assign:SurveyAssignType:CustomerBusinessType:CustomerGroupID");
		rule("RACKINFO");
		rule("PLANOGRAM_MASTER");
		rule("CUSTOMER_RACK", "RouteList>CustomerNumber@CUSTOMERINFO.CustomerNumber");
		rule("PLANOGRAM_DETAIL");
		rule("TASKINFO", "RouteList>CustomerNumber@CUSTOMERINFO.CustomerNumber");
		rule("MESSAGEINFO", "RouteList>RouteNumber");
		rule("DISTRIBUTORSTOCKINFO", "DistributorCode>DistributorCode");
		rule("DOCUMENTMASTER");
		rule("BANKDETAIL");
		rule("SUGGESTEDORDERHEADER", "RouteList>CustomerId@CUSTOMERINFO.CustomerNumber");
		rule("SUGGESTEDORDERDETAIL", "RouteList>OrderId@SUGGESTEDORDERHEADER.OrderId");
		rule("OUTORDERORINVOICEHEADER", "RouteList>RouteNumber");
		rule("OUTORDERORINVOICEDETAIL", "RouteList>DocNumber@OUTORDERORINVOICEHEADER.DocNumber");
		rule("OUTORDERORINVOICEBOXDETAIL", "RouteList>DocNumber@OUTORDERORINVOICEHEADER.DocNumber");
		rule("OUTORDERORINVOICEPROMOTIONDETAIL", "RouteList>DocNumber@OUTORDERORINVOICEHEADER.DocNumber");
		rule("OUTBUYXGETYFREEPROMOTIONDETAIL", "RouteList>DocNumber@OUTORDERORINVOICEHEADER.DocNumber");
		rule("EMAILPARAMETER");
		rule("SMSPARAMETER");
		rule("SALESHISTORY", "RouteList>CustomerNumber@CUSTOMERINFO.CustomerNumber");
		rule("ROUTEAREAMAP", "RouteList>RouteId");
		rule("AREA", "RouteList>AreaId@ROUTEAREAMAP.AreaId");
		rule("CITY", "RouteList>cityid@AREA.CityId");
		rule("STATE", "RouteList>stateid@AREA.StateId");
		rule("COUNTRY", "RouteList>countryid@AREA.CountryId");
		rule("OUTINVENTORYHEADER", "EmployeeId>EmployeeNumber", "RouteList>RouteNumber");
		rule("OUTINVENTORYDETAIL", "EmployeeId>DocNumber@OUTINVENTORYHEADER.DocNumber",
				"RouteList>DocNumber@OUTINVENTORYHEADER.DocNumber");
		rule("CUSTOMERGROUPCUSTOMER", "RouteList>CustomerNumber@CUSTOMERINFO.CustomerNumber");
		rule("CUSTOMERGROUP", "RouteList>CustomerGroupID@CUSTOMERGROUPCUSTOMER.CustomerGroupID");
		rule("GROUPPROMOTIONCALENDER");
		rule("CUSTOMERDISCOUNTINFO");
		rule("TEMPCUSTOMERPENDINGAMOUNT", "RouteList>CustomerNumber@CUSTOMERINFO.CustomerNumber");
		rule("DEVICEAPPSETUP");
		rule("DOCUMENTFORMATMASTER");
		rule("VANLOADSTOCK", "login:EmployeeId>VanNumber@EmployeeInfo.VehicleNumber");
		rule("LEADMASTER", "EmployeeId>EmployeeNumber");
		rule("CHEQUESTATUSDETAILS", "RouteList>CustomerId@CUSTOMERINFO.CustomerNumber");
		rule("CUSTOMERITEMPRICELIST");
		rule("OutCustomerVisitDetail", "RouteList>RouteNumber");
		rule("OutExpensesNewDO");
		NO_ROWS.add("OUTEXPENSESNEWDO");
		rule("Int_dw_VanInvStock", "EmployeeId>SalesmanNumber");
		rule("PRODUCTCATALOGUEMASTER");
		rule("PRODUCTCATALOGUEDETAIL");

		// the sales documents the back office holds: its own files plus what was uploaded
		rule("#HEADERS", "EmployeeId>EmployeeNumber", "RouteList>RouteNumber");
		rule("#LINES", "EmployeeId>DocNumber@#HEADERS.DocNumber", "RouteList>DocNumber@#HEADERS.DocNumber");
		rule("#COLLECTIONS", "EmployeeId>employeeNumber", "RouteList>routeNumber");
		rule("#VISITS", "EmployeeId>EmployeeNumber", "RouteList>RouteNumber");
		rule("#UNSERVICED", "EmployeeId>EmployeeNumber", "RouteList>RouteNumber");
		rule("OrderHistoryHeader", "EmployeeId>EmployeeNumber", "RouteList>RouteNumber");
		rule("OrderHistoryDetail", "EmployeeId>DocNumber@OrderHistoryHeader.DocNumber",
				"RouteList>DocNumber@OrderHistoryHeader.DocNumber");
		String[] charts = { "TopFiveOrder", "TopFiveInvoice", "TopFiveItemsByAmntOrder", "TopFiveItemsByQtyOrder",
				"TopFiveItemsByAmntInvoice", "TopFiveItemsByQtyInvoice", "TopFiveItemCategoryByQty",
				"TopFiveCollection", "TopThreeNoSalesReason", "MadeVsProductiveCalls" };
		for (String chart : charts) {
			rule(chart, "RouteList>");
			COMPUTED.add(chart.toUpperCase(Locale.US));
		}
		for (String t : new String[] { "#HEADERS", "#LINES", "#COLLECTIONS", "#VISITS", "#UNSERVICED",
				"ORDERHISTORYHEADER", "ORDERHISTORYDETAIL", "CUSTOMERINFOPARTIAL" })
			COMPUTED.add(t);
	}

	// ------------------------------------------------------------------ start / stop

	public BackOfficeServer(File dataDir, File storeDir) {
		this.dataDir = dataDir;
		this.storeDir = storeDir;
	}

	/** Starts the server on 127.0.0.1:port (0 = any free port) with the default folders. */
	public static BackOfficeServer start(int port) throws IOException {
		return start(port, defaultDataDir(), defaultStoreDir());
	}

	public static BackOfficeServer start(int port, File dataDir, File storeDir) throws IOException {
		BackOfficeServer server = new BackOfficeServer(dataDir, storeDir);
		server.open(port);
		return server;
	}

	public static File defaultDataDir() {
		return new File(System.getProperty("zoom.server.data", "stubs/backoffice/data"));
	}

	public static File defaultStoreDir() {
		return new File(System.getProperty("zoom.server.store", "target/server-store"));
	}

	private void open(int port) throws IOException {
		if (!new File(dataDir, "tables").isDirectory())
			throw new IOException("No data folder " + new File(dataDir, "tables").getAbsolutePath());
		new File(storeDir, "received").mkdirs();
		lastSeq = readLastSeq();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", new SoapEndpoint() {
			@Override
			protected String answer(String method, Map<String, String> params) throws Fault {
				return call(method, params);
			}
		});
		http.createContext("/mpesa", new com.sun.net.httpserver.HttpHandler() {
			public void handle(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
				mpesa(exchange);
			}
		});
		executor = Executors.newFixedThreadPool(4);
		http.setExecutor(executor);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The address the app's webservice_url setting should hold. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/ZooMService.asmx";
	}

	public File getStoreDir() {
		return storeDir;
	}

	public File getDataDir() {
		return dataDir;
	}

	public void stop() {
		if (http != null)
			http.stop(0);
		if (executor != null)
			executor.shutdownNow();
	}

	/** Starts this server and the licence server: [port [licencePort]]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0])
				: Integer.getInteger("zoom.server.port", DEFAULT_PORT);
		int licensePort = args.length > 1 ? Integer.parseInt(args[1])
				: Integer.getInteger("zoom.license.port", LicenseServer.DEFAULT_PORT);
		final BackOfficeServer server = start(port);
		final LicenseServer license = LicenseServer.start(licensePort);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				license.stop();
				server.stop();
			}
		});
		System.out.println("Back office stand-in: " + server.getUrl() + " (data "
				+ server.dataDir.getAbsolutePath() + ", store " + server.storeDir.getAbsolutePath() + ")");
		System.out.println("Licence server stand-in (always refuses): " + license.getUrl());
	}

	/** The address the app's M-Pesa setting (DeviceAppSetup MpesaUrl) holds. */
	public String getMpesaUrl() {
		return "http://127.0.0.1:" + getPort() + "/mpesa";
	}

	/**
	 * The M-Pesa verification service (Utility.mpesaWebCall: GET with Amount, MpesaCode,
	 * EmployeeNumber, RouteNumber, CustomerNumber; JSON reply with mpesa_status and Difference).
	 * The payments live in the mobile-money network, which no stand-in reaches, so no payment is
	 * ever found here: the call is logged as "Mpesa" in requests.log and answered "Not Found".
	 */
	private void mpesa(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String k = java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				p.put(k, eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		logRequest("Mpesa", p);
		byte[] body = "{\"mpesa_status\":\"Not Found\",\"Difference\":\"0\"}".getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// ------------------------------------------------------------------ dispatch

	String call(String method, Map<String, String> p) throws SoapEndpoint.Fault {
		logRequest(method, p);
		if (method.equals("AuthenticateUserLogin"))
			return authenticate(p.get("strEmployeeId"), p.get("strPassword"));
		if (method.equals("DownLoadData"))
			return download(p.get("strTableNames"), p.get("parameters"), p.get("strLoginId"));
		if (method.equals("UploadData"))
			return uploadData(p.get("strTableName"), p.get("sJson"), p.get("strEmployeeNumber"));
		if (method.equals("UploadFile"))
			return uploadFile("UploadFile", p.get("f"), p.get("fileName"), null);
		if (method.equals("UploadZipFile"))
			return uploadFile("UploadZipFile", p.get("fileContents"), p.get("fileName"), p.get("strCompanyId"));
		if (method.equals("ChangePassword"))
			return changePassword(p.get("strLoginId"), p.get("strNewPassword"), p.get("strCompanyId"));
		if (method.equals("FindUpdate"))
			return findUpdate(p.get("Version"), p.get("nDevice"));
		if (method.equals("SendOrderEmail"))
			return sendOrderEmail(p);
		if (method.equals("SendCustomerSMS"))
			return sendSMS(p.get("MobileNo"), p.get("OrderContent"));
		if (method.equals("SendEmailWithPrimitiveDatatypes"))
			return sendEmail(p);
		throw new SoapEndpoint.Fault("soap:Client", "Server did not recognize the method " + method + ".");
	}

	// ------------------------------------------------------------------ login

	private String authenticate(String loginName, String password) {
		Map<String, Object> login = findLogin(loginName);
		if (login == null)
			return "2";
		if (password == null || !password.equals(Json.text(login.get("password"))))
			return "1";
		return "0|" + Json.text(login.get("employeenumber"));
	}

	/** The login row (password changes applied) of the login name, case ignored; null if none. */
	private Map<String, Object> findLogin(String loginName) {
		if (loginName == null || loginName.trim().length() == 0)
			return null;
		for (Map<String, Object> row : table("OUTUSERLOGINLOGOUTDETAIL")) {
			if (Json.text(row.get("loginname")).equalsIgnoreCase(loginName.trim()))
				return row;
		}
		return null;
	}

	private synchronized String changePassword(String loginName, String newPassword, String companyId) {
		Map<String, Object> login = findLogin(loginName);
		if (login == null || newPassword == null || newPassword.length() == 0)
			return "0";
		Map<String, Object> passwords = readPasswords();
		passwords.put(Json.text(login.get("loginname")).toLowerCase(Locale.US), newPassword);
		writeText(new File(storeDir, "passwords.json"), Json.write(passwords));
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("login", Json.text(login.get("loginname")));
		entry.put("companyId", companyId == null ? "" : companyId);
		record("ChangePassword", null, null, entry);
		return "1";
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> readPasswords() {
		File f = new File(storeDir, "passwords.json");
		if (!f.isFile())
			return new LinkedHashMap<String, Object>();
		return (Map<String, Object>) Json.parse(readText(f));
	}

	// ------------------------------------------------------------------ download

	private String download(String tableNames, String parameters, String loginName) {
		Map<String, Object> login = findLogin(loginName);
		if (login == null)
			return "2";
		List<String> keys = new ArrayList<String>();
		for (String name : (tableNames == null ? "" : tableNames).split(";")) {
			if (name.trim().length() > 0)
				keys.add(name.trim());
		}
		if (keys.isEmpty())
			return "0No table was requested.";
		String[] entries = (parameters == null ? "" : parameters).split(";", -1);
		Request request = new Request();
		StringBuilder sb = new StringBuilder("1");
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i).toUpperCase(Locale.US);
			if (!RULES.containsKey(key) || (!COMPUTED.contains(key) && !NO_ROWS.contains(key) && tableFile(key) == null))
				return "0Unknown table: " + keys.get(i);
			Map<String, Set<String>> params = parameters(key, i < entries.length ? entries[i] : "",
					Json.text(login.get("employeenumber")).trim());
			List<Map<String, Object>> rows = NO_ROWS.contains(key) ? new ArrayList<Map<String, Object>>()
					: request.filtered(key, params);
			Json.write(sb, rows);
			sb.append(SEPARATOR);
		}
		return sb.toString();
	}

	/**
	 * The values of one table's parameter entry by parameter name. An empty entry sets none (all
	 * rows); a value is a list of items each ended by '#', quotes taken off ("'R1'#'R2'#"). A
	 * "login:" name is set to the login's employee number whatever the entry.
	 */
	static Map<String, Set<String>> parameters(String key, String entry, String employee) {
		Map<String, Set<String>> params = new LinkedHashMap<String, Set<String>>();
		List<String> names = new ArrayList<String>();
		for (String rule : RULES.get(key)) {
			String name = rule.substring(0, rule.indexOf('>'));
			if (name.startsWith("login:"))
				params.put(name, Collections.singleton(employee));
			else if (!names.contains(name))
				names.add(name);
		}
		if (entry == null || entry.trim().length() == 0)
			return params;
		String[] values = entry.split(",", -1);
		int count = values.length;
		if (count > 1 && values[count - 1].trim().length() == 0)
			count--;
		for (int i = 0; i < count && i < names.size(); i++) {
			Set<String> set = new LinkedHashSet<String>();
			for (String item : values[i].split("#")) {
				String v = item.trim();
				if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'"))
					v = v.substring(1, v.length() - 1).trim();
				if (v.length() > 0)
					set.add(v);
			}
			params.put(names.get(i), set);
		}
		return params;
	}

	/** One download's tables, each read once. */
	private class Request {
		private final Map<String, List<Map<String, Object>>> cache = new HashMap<String, List<Map<String, Object>>>();

		List<Map<String, Object>> rows(String key) {
			List<Map<String, Object>> rows = cache.get(key);
			if (rows == null) {
				rows = COMPUTED.contains(key) ? compute(key, this) : table(key);
				cache.put(key, rows);
			}
			return rows;
		}

		/** The rows of the table that its rules keep for the parameters given. */
		List<Map<String, Object>> filtered(String key, Map<String, Set<String>> params) {
			key = key.toUpperCase(Locale.US);
			if (COMPUTED.contains(key) && !isSource(key))
				return compute(key, params, this);
			List<Map<String, Object>> rows = rows(key);
			String[] rules = RULES.get(key);
			if (rules == null)
				return rows;
			for (String rule : rules) {
				int gt = rule.indexOf('>');
				String name = rule.substring(0, gt);
				Set<String> values = params.get(name);
				if (values == null)
					continue;
				String target = rule.substring(gt + 1);
				Map<String, Set<String>> one = Collections.singletonMap(name.replace("login:", ""), values);
				List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
				if (target.startsWith("assign:")) {
					String[] cols = target.split(":");
					Set<String> businessTypes = column(filtered("CUSTOMERINFO", one), "CustBusinessType");
					Set<String> groups = column(filtered("CUSTOMERGROUPCUSTOMER", one), "CustomerGroupID");
					for (Map<String, Object> row : rows) {
						String type = Json.text(row.get(cols[1])).trim();
						if (type.equals("3") || (type.equals("1") && businessTypes.contains(Json.text(row.get(cols[2])).trim()))
								|| (type.equals("2") && groups.contains(Json.text(row.get(cols[3])).trim())))
							kept.add(row);
					}
				} else {
					String col = target;
					Set<String> allowed = values;
					int at = target.indexOf('@');
					if (at >= 0) {
						col = target.substring(0, at);
						String ref = target.substring(at + 1);
						int dot = ref.lastIndexOf('.');
						allowed = column(filtered(ref.substring(0, dot), one), ref.substring(dot + 1));
					}
					for (Map<String, Object> row : rows) {
						if (allowed.contains(Json.text(row.get(col)).trim()))
							kept.add(row);
					}
				}
				rows = kept;
			}
			return rows;
		}
	}

	private static boolean isSource(String key) {
		return key.startsWith("#") || key.equals("ORDERHISTORYHEADER") || key.equals("ORDERHISTORYDETAIL")
				|| key.equals("CUSTOMERINFOPARTIAL");
	}

	static Set<String> column(List<Map<String, Object>> rows, String col) {
		Set<String> set = new HashSet<String>();
		for (Map<String, Object> row : rows)
			set.add(Json.text(row.get(col)).trim());
		return set;
	}

	// ------------------------------------------------------------------ computed tables

	/** Rows of a computed source table (before its rules). */
	private List<Map<String, Object>> compute(String key, Request request) {
		if (key.equals("CUSTOMERINFOPARTIAL"))
			return table("CUSTOMERINFO");
		if (key.equals("#HEADERS"))
			return documentHeaders();
		if (key.equals("#LINES"))
			return documentLines();
		if (key.equals("#COLLECTIONS"))
			return merge(table("OutCollectionHeader"), uploadedRows("OutCollectionHeader"));
		if (key.equals("#VISITS"))
			return merge(table("OutCustomerVisitDetail"), uploadedRows("OutCustomerVisitDetail"));
		if (key.equals("#UNSERVICED"))
			return merge(table("OutUnServicedCustomers"), uploadedRows("OutUnServicedCustomers"));
		if (key.equals("ORDERHISTORYHEADER")) {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> h : request.rows("#HEADERS")) {
				if (!Json.text(h.get("TransactionType")).trim().equals("1"))
					continue;
				rows.add(pick(h, "CreationDateTime", "DocNumber", "NetAmount", "CustomerNumber", "EmployeeNumber", "RouteNumber"));
			}
			return rows;
		}
		if (key.equals("ORDERHISTORYDETAIL")) {
			Set<String> docs = column(request.rows("ORDERHISTORYHEADER"), "DocNumber");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> l : request.rows("#LINES")) {
				if (docs.contains(Json.text(l.get("DocNumber")).trim()))
					rows.add(pick(l, "DocNumber", "GrossAmount", "NetAmount", "Qty", "Tax", "ItemNumber", "ItemPrice", "PromotionAmount"));
			}
			return rows;
		}
		throw new IllegalStateException("not computed: " + key);
	}

	/** A chart table: the route's documents summed up. */
	private List<Map<String, Object>> compute(String key, Map<String, Set<String>> params, Request request) {
		Map<String, Set<String>> routes = new HashMap<String, Set<String>>();
		if (params.containsKey("RouteList"))
			routes.put("RouteList", params.get("RouteList"));
		Map<String, String> customerNames = names(table("CUSTOMERINFO"), "CustomerNumber", "CustomerName");
		Map<String, String> itemNames = names(table("ITEMMASTER"), "ItemNumber", "ItemDescription");
		Map<String, String> itemCategories = names(table("ITEMMASTER"), "ItemNumber", "CategoryCode");
		Map<String, String> categoryNames = names(table("ITEMCATEGORY"), "CategoryCode", "CategoryDesc");

		if (key.equals("MADEVSPRODUCTIVECALLS")) {
			int made = 0, productive = 0;
			for (Map<String, Object> v : request.filtered("#VISITS", routes)) {
				made++;
				if (number(v.get("Totaltransaction")) > 0)
					productive++;
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			rows.add(row("Total", String.valueOf(made)));
			rows.add(row("Total", String.valueOf(productive)));
			return rows;
		}
		if (key.equals("TOPTHREENOSALESREASON")) {
			Map<String, Double> counts = new LinkedHashMap<String, Double>();
			for (Map<String, Object> u : request.filtered("#UNSERVICED", routes)) {
				String reason = Json.text(u.get("ReasonDesc")).trim();
				if (reason.length() == 0 || reason.equalsIgnoreCase("NULL"))
					reason = globalDescription("6", Json.text(u.get("ReasonCode")).trim());
				add(counts, reason, 1);
			}
			return top(counts, 3, "Xcordinate", "Ycordinate", false);
		}
		if (key.equals("TOPFIVECOLLECTION")) {
			Map<String, Double> sums = new LinkedHashMap<String, Double>();
			for (Map<String, Object> c : request.filtered("#COLLECTIONS", routes)) {
				if (isTrue(c.get("deleted")))
					continue;
				add(sums, name(customerNames, c.get("customerNumber")), number(c.get("collectionAmount")));
			}
			return top(sums, 5, "CustomerName", "CollectionAmount", true);
		}
		// the order (type 1) or invoice (type 4) charts
		boolean byCategory = key.equals("TOPFIVEITEMCATEGORYBYQTY");
		String type = key.endsWith("INVOICE") ? "4" : "1";
		Map<String, Map<String, Object>> headers = new HashMap<String, Map<String, Object>>();
		for (Map<String, Object> h : request.filtered("#HEADERS", routes)) {
			String t = Json.text(h.get("TransactionType")).trim();
			if (byCategory ? (t.equals("1") || t.equals("4")) : t.equals(type))
				headers.put(Json.text(h.get("DocNumber")).trim(), h);
		}
		Map<String, Double> sums = new LinkedHashMap<String, Double>();
		if (key.equals("TOPFIVEORDER") || key.equals("TOPFIVEINVOICE")) {
			for (Map<String, Object> h : headers.values())
				add(sums, name(customerNames, h.get("CustomerNumber")), number(h.get("NetAmount")));
			return top(sums, 5, "CustomerName", "NetAmount", true);
		}
		boolean byAmount = key.startsWith("TOPFIVEITEMSBYAMNT");
		for (Map<String, Object> l : request.rows("#LINES")) {
			if (!headers.containsKey(Json.text(l.get("DocNumber")).trim()))
				continue;
			String item = Json.text(l.get("ItemNumber")).trim();
			String label = byCategory ? name(categoryNames, itemCategories.get(item)) : name(itemNames, item);
			add(sums, label, number(l.get(byAmount ? "NetAmount" : "Qty")));
		}
		if (byCategory)
			return top(sums, 5, "CategoryDesc", "Qty", false);
		return top(sums, 5, "ItemDescription", byAmount ? "NetAmount" : "Qty", byAmount);
	}

	/** Sales document headers: the back office's own, then the uploaded ones (a later upload wins). */
	private List<Map<String, Object>> documentHeaders() {
		Map<String, Map<String, Object>> byDoc = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> h : merge(table("OUTORDERORINVOICEHEADER"), uploadedRows("OutOrderOrInvoiceHeader")))
			byDoc.put(Json.text(h.get("DocNumber")).trim(), h);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : byDoc.values()) {
			if (isTrue(h.get("Deleted")) || Json.text(h.get("Status")).trim().equals("3"))
				continue;
			rows.add(h);
		}
		return rows;
	}

	/** Document lines; the lines of a document come from the last upload that had any of them. */
	private List<Map<String, Object>> documentLines() {
		Map<String, List<Map<String, Object>>> byDoc = new LinkedHashMap<String, List<Map<String, Object>>>();
		for (Map<String, Object> l : table("OUTORDERORINVOICEDETAIL"))
			addTo(byDoc, Json.text(l.get("DocNumber")).trim(), l);
		for (List<Map<String, Object>> upload : uploadedRowsByUpload("OutOrderOrInvoiceDetail")) {
			Map<String, List<Map<String, Object>>> these = new LinkedHashMap<String, List<Map<String, Object>>>();
			for (Map<String, Object> l : upload)
				addTo(these, Json.text(l.get("DocNumber")).trim(), l);
			byDoc.putAll(these);
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (List<Map<String, Object>> lines : byDoc.values())
			rows.addAll(lines);
		return rows;
	}

	private static void addTo(Map<String, List<Map<String, Object>>> map, String key, Map<String, Object> row) {
		List<Map<String, Object>> list = map.get(key);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			map.put(key, list);
		}
		list.add(row);
	}

	private static List<Map<String, Object>> merge(List<Map<String, Object>> a, List<Map<String, Object>> b) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(a);
		rows.addAll(b);
		return rows;
	}

	private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (String k : keys)
			row.put(k, Json.text(from.get(k)));
		return row;
	}

	private static Map<String, Object> row(String key, String value) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put(key, value);
		return row;
	}

	private static Map<String, String> names(List<Map<String, Object>> rows, String keyCol, String nameCol) {
		Map<String, String> map = new HashMap<String, String>();
		for (Map<String, Object> r : rows)
			map.put(Json.text(r.get(keyCol)).trim(), Json.text(r.get(nameCol)));
		return map;
	}

	private static String name(Map<String, String> names, Object key) {
		String k = Json.text(key).trim();
		String n = names.get(k);
		return n == null || n.length() == 0 ? k : n;
	}

	private String globalDescription(String number, String typeCode) {
		for (Map<String, Object> g : table("GLOBAL")) {
			if (Json.text(g.get("Number")).trim().equals(number) && Json.text(g.get("TypeCode")).trim().equals(typeCode))
				return Json.text(g.get("Description"));
		}
		return typeCode;
	}

	private static void add(Map<String, Double> sums, String key, double value) {
		Double old = sums.get(key);
		sums.put(key, (old == null ? 0 : old) + value);
	}

	/** The n largest entries, largest first, as rows {labelKey, valueKey}. */
	private static List<Map<String, Object>> top(Map<String, Double> sums, int n, String labelKey, String valueKey,
			boolean money) {
		List<Map.Entry<String, Double>> entries = new ArrayList<Map.Entry<String, Double>>(sums.entrySet());
		Collections.sort(entries, new java.util.Comparator<Map.Entry<String, Double>>() {
			public int compare(Map.Entry<String, Double> a, Map.Entry<String, Double> b) {
				return Double.compare(b.getValue(), a.getValue());
			}
		});
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < entries.size() && i < n; i++) {
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put(labelKey, entries.get(i).getKey());
			double v = entries.get(i).getValue();
			r.put(valueKey, money ? String.format(Locale.US, "%.2f", v)
					: (v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.2f", v)));
			rows.add(r);
		}
		return rows;
	}

	/** A number as the device wrote it ("12.50", or "12,50" with a comma locale); 0 if none. */
	static double number(Object value) {
		String s = Json.text(value).trim().replace(',', '.');
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean isTrue(Object value) {
		String s = Json.text(value).trim();
		return s.equals("1") || s.equalsIgnoreCase("true");
	}

	// ------------------------------------------------------------------ data files

	private static final Pattern DATE_TOKEN = Pattern.compile("\\$\\{today([+-]\\d+)?\\}");

	/** The file of a table: data/tables/<key>.json, case ignored; null if there is none. */
	private File tableFile(String key) {
		File[] files = new File(dataDir, "tables").listFiles();
		if (files == null)
			return null;
		for (File f : files) {
			String name = f.getName();
			if (name.toLowerCase(Locale.US).endsWith(".json")
					&& name.substring(0, name.length() - 5).equalsIgnoreCase(key))
				return f;
		}
		return null;
	}

	/**
	 * All rows of a data table (none when it has no file), dates put in, and for the logins the
	 * passwords changed by ChangePassword.
	 */
	List<Map<String, Object>> table(String key) {
		File f = tableFile(key);
		if (f == null)
			return new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> rows = Json.parseRows(readText(f));
		for (Map<String, Object> row : rows) {
			for (Map.Entry<String, Object> e : row.entrySet()) {
				if (e.getValue() instanceof String)
					e.setValue(putDates((String) e.getValue()));
			}
		}
		if (key.equalsIgnoreCase("OUTUSERLOGINLOGOUTDETAIL")) {
			Map<String, Object> passwords = readPasswords();
			for (Map<String, Object> row : rows) {
				Object changed = passwords.get(Json.text(row.get("loginname")).toLowerCase(Locale.US));
				if (changed != null)
					row.put("password", Json.text(changed));
			}
		}
		return rows;
	}

	static String putDates(String value) {
		if (value.indexOf("${") < 0)
			return value;
		Matcher m = DATE_TOKEN.matcher(value);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Calendar c = Calendar.getInstance();
			if (m.group(1) != null)
				c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1).replace("+", "")));
			m.appendReplacement(sb, new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(c.getTime()));
		}
		m.appendTail(sb);
		return sb.toString().replace("${year}", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
	}

	// ------------------------------------------------------------------ uploads

	private String uploadData(String tableName, String json, String loginName) {
		String names = tableName == null ? "" : tableName;
		String payload = json == null ? "" : json;
		List<String> tables = new ArrayList<String>();
		for (String t : names.split("#")) {
			if (t.trim().length() > 0)
				tables.add(t.trim());
		}
		String[] parts = payload.split(Pattern.quote(SEPARATOR), -1);
		boolean ok = findLogin(loginName) != null && tables.size() > 0 && parts.length >= tables.size();
		List<Object> counts = new ArrayList<Object>();
		for (int i = 0; i < tables.size(); i++) {
			Map<String, Object> t = new LinkedHashMap<String, Object>();
			t.put("name", tables.get(i));
			int rows = -1;
			if (i < parts.length) {
				try {
					String part = parts[i].trim();
					rows = part.length() == 0 ? 0 : Json.parseRows(part).size();
				} catch (IllegalArgumentException e) {
					ok = false;
				}
			}
			t.put("rows", Integer.valueOf(rows));
			counts.add(t);
		}
		for (int i = tables.size(); i < parts.length; i++) {
			if (parts[i].trim().length() > 0)
				ok = false;
		}
		String reply = ok ? "1" : "-1";
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("login", loginName == null ? "" : loginName);
		entry.put("tableName", names);
		entry.put("tables", counts);
		entry.put("reply", reply);
		record("UploadData", null, payload.getBytes(StandardCharsets.UTF_8), entry);
		return reply;
	}

	private String uploadFile(String method, String base64, String fileName, String companyId) {
		byte[] data;
		try {
			data = base64 == null ? new byte[0] : Base64.getMimeDecoder().decode(base64.trim());
		} catch (IllegalArgumentException e) {
			data = new byte[0];
		}
		String reply = data.length > 0 && fileName != null && fileName.trim().length() > 0 ? "1" : "0";
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("fileName", fileName == null ? "" : fileName);
		if (companyId != null)
			entry.put("companyId", companyId);
		entry.put("bytes", Integer.valueOf(data.length));
		entry.put("reply", reply);
		record(method, fileName, data, entry);
		return reply;
	}

	private String sendOrderEmail(Map<String, String> p) {
		Map<String, Object> message = new LinkedHashMap<String, Object>();
		message.put("loginid", text(p.get("loginid")));
		message.put("customerdata", text(p.get("customerdata")));
		message.put("orderdata", text(p.get("orderdata")));
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("login", text(p.get("loginid")));
		entry.put("reply", "1");
		record("SendOrderEmail", null, Json.write(message).getBytes(StandardCharsets.UTF_8), entry);
		return "1";
	}

	private String sendSMS(String mobileNo, String content) {
		String text = "To: " + text(mobileNo) + "\n\n" + text(content) + "\n";
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("to", text(mobileNo));
		entry.put("reply", "success");
		record("SendCustomerSMS", null, text.getBytes(StandardCharsets.UTF_8), entry);
		return "success";
	}

	private String sendEmail(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		sb.append("Host: ").append(text(p.get("strHost"))).append(':').append(text(p.get("Port"))).append('\n');
		sb.append("From: ").append(text(p.get("strSender"))).append('\n');
		sb.append("To: ").append(text(p.get("strReceiver"))).append('\n');
		sb.append("Subject: ").append(text(p.get("strSubject"))).append("\n\n");
		sb.append(text(p.get("strBody"))).append("\n\n");
		sb.append("--- attachment ").append(text(p.get("strFileName"))).append(" ---\n");
		sb.append(text(p.get("strFileContents"))).append('\n');
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("to", text(p.get("strReceiver")));
		entry.put("subject", text(p.get("strSubject")));
		entry.put("reply", "1");
		record("SendEmailWithPrimitiveDatatypes", null, sb.toString().getBytes(StandardCharsets.UTF_8), entry);
		return "1";
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Keeps one received item: its data (if any) as received/NNNNNN_<method>[_<name>] and a line
	 * in index.jsonl with seq, time, method, file and the entry's fields.
	 */
	private synchronized void record(String method, String name, byte[] data, Map<String, Object> fields) {
		int seq = ++lastSeq;
		Map<String, Object> line = new LinkedHashMap<String, Object>();
		line.put("seq", Integer.valueOf(seq));
		line.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		line.put("method", method);
		if (data != null) {
			String file = String.format(Locale.US, "%06d_%s", seq, method);
			if (name != null && name.trim().length() > 0)
				file += "_" + name.trim().replaceAll("[^A-Za-z0-9._-]", "_");
			else if (method.equals("UploadData"))
				file += ".txt";
			else if (method.equals("SendOrderEmail"))
				file += ".json";
			else
				file += ".txt";
			writeBytes(new File(new File(storeDir, "received"), file), data);
			line.put("file", "received/" + file);
		}
		line.putAll(fields);
		appendText(new File(storeDir, "index.jsonl"), Json.write(line) + "\n");
	}

	private int readLastSeq() {
		File index = new File(storeDir, "index.jsonl");
		int last = 0;
		if (!index.isFile())
			return 0;
		for (String line : readText(index).split("\n")) {
			if (line.trim().length() == 0)
				continue;
			try {
				@SuppressWarnings("unchecked")
				Map<String, Object> m = (Map<String, Object>) Json.parse(line);
				last = Math.max(last, Integer.parseInt(Json.text(m.get("seq"))));
			} catch (RuntimeException e) {
				// a broken line does not stop the server
			}
		}
		return last;
	}

	/** The index lines of the stored UploadData calls that were accepted, oldest first. */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> acceptedUploads() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		File index = new File(storeDir, "index.jsonl");
		if (!index.isFile())
			return list;
		for (String line : readText(index).split("\n")) {
			if (line.trim().length() == 0)
				continue;
			try {
				Map<String, Object> m = (Map<String, Object>) Json.parse(line);
				if ("UploadData".equals(m.get("method")) && "1".equals(m.get("reply")))
					list.add(m);
			} catch (RuntimeException e) {
				// skipped
			}
		}
		return list;
	}

	/** The rows of one table in every accepted upload, oldest first. */
	List<Map<String, Object>> uploadedRows(String table) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (List<Map<String, Object>> upload : uploadedRowsByUpload(table))
			rows.addAll(upload);
		return rows;
	}

	private List<List<Map<String, Object>>> uploadedRowsByUpload(String table) {
		List<List<Map<String, Object>>> list = new ArrayList<List<Map<String, Object>>>();
		for (Map<String, Object> m : acceptedUploads()) {
			String[] names = Json.text(m.get("tableName")).split("#");
			File f = new File(storeDir, Json.text(m.get("file")));
			if (!f.isFile())
				continue;
			String[] parts = readText(f).split(Pattern.quote(SEPARATOR), -1);
			for (int i = 0; i < names.length && i < parts.length; i++) {
				if (names[i].trim().equalsIgnoreCase(table) && parts[i].trim().length() > 0)
					list.add(Json.parseRows(parts[i].trim()));
			}
		}
		return list;
	}

	// ------------------------------------------------------------------ version

	private String findUpdate(String version, String device) {
		File f = new File(dataDir, "version.json");
		if (!f.isFile())
			return "0";
		@SuppressWarnings("unchecked")
		Map<String, Object> v = (Map<String, Object>) Json.parse(readText(f));
		String client = version == null ? "" : version.trim();
		if (compareVersions(client, Json.text(v.get("MinimumVersion"))) < 0)
			return "2";
		if (compareVersions(client, Json.text(v.get("Version"))) < 0)
			return "1";
		return "0";
	}

	/** Compares dotted version numbers part by part ("1.10" after "1.9"). */
	static int compareVersions(String a, String b) {
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? digits(x[i]) : 0;
			long q = i < y.length ? digits(y[i]) : 0;
			if (p != q)
				return p < q ? -1 : 1;
		}
		return 0;
	}

	private static long digits(String s) {
		String d = s.replaceAll("[^0-9]", "");
		return d.length() == 0 ? 0 : Long.parseLong(d);
	}

	// ------------------------------------------------------------------ files

	private void logRequest(String method, Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())).append('\t').append(method);
		for (Map.Entry<String, String> e : p.entrySet()) {
			String k = e.getKey();
			String v = k.toLowerCase(Locale.US).contains("password") ? "***" : text(e.getValue());
			if (v.length() > 200)
				v = v.substring(0, 200) + "...(" + v.length() + " chars)";
			sb.append('\t').append(k).append('=').append(v.replace('\n', ' ').replace('\r', ' '));
		}
		synchronized (this) {
			appendText(new File(storeDir, "requests.log"), sb.append('\n').toString());
		}
	}

	static String readText(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + f + ": " + e.getMessage(), e);
		}
	}

	private static void writeText(File f, String text) {
		writeBytes(f, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void writeBytes(File f, byte[] data) {
		f.getParentFile().mkdirs();
		try {
			Files.write(f.toPath(), data);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + f + ": " + e.getMessage(), e);
		}
	}

	private static void appendText(File f, String text) {
		f.getParentFile().mkdirs();
		try {
			OutputStream os = new FileOutputStream(f, true);
			try {
				os.write(text.getBytes(StandardCharsets.UTF_8));
			} finally {
				os.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + f + ": " + e.getMessage(), e);
		}
	}
}
