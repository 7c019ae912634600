package com.tencent.wxpay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for WeChat's pay server (unified order): it answers each order with a prepay id made from
 * that order, and refuses an order without out_trade_no, total_fee or sign. It listens on this machine.
 * Start: java -cp target/classes com.tencent.wxpay.UnifiedOrderServer 18089
 */
public class UnifiedOrderServer implements HttpHandler {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("WeChat pay server stand-in on 127.0.0.1:" + args[0]);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new UnifiedOrderServer());
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String order = scanner.hasNext() ? scanner.next() : "";
		String tradeNo = element(order, "out_trade_no");
		String response;
		if (tradeNo == null || element(order, "total_fee") == null || element(order, "sign") == null) {
			response = "<xml><return_code>FAIL</return_code><return_msg>参数错误</return_msg></xml>";
		} else {
			response = "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><prepay_id>wx"
					+ md5(order).substring(0, 30) + "</prepay_id></xml>";
		}
		byte[] body = response.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String element(String xml, String name) {
		Matcher matcher = Pattern.compile("<" + name + ">(.+?)</" + name + ">").matcher(xml);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static String md5(String text) throws IOException {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
