/*
 * Loads the game content from XML files in the app assets. readPacks parses the pack index into
 * Pack objects that carry a name, a description and a file name. readChallenges then opens one
 * pack's file and builds its Challenge objects, each with its puzzles. If a file cannot be opened,
 * both methods show a toast and return an empty list. Each document is parsed in full before any
 * element is read, so a parse error is logged and also ends in an empty list.
 */
package com.melmevex.connections.xml;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.melmevex.connections.game.Challenge;
import com.melmevex.connections.game.Puzzle;
import com.melmevex.connections.packs.Pack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLHelper {
	
	private static final String LOG_TAG = XMLHelper.class.getName();

	/**
	 * Child elements read from each pack element in the index file.
	 */
	private static final String PACK_TAG = "pack";
	private static final String PACK_NAME = "name";
	private static final String PACK_DESCRIPTION = "description";
	private static final String PACK_FILE = "file";
	
	/**
	 * Asset path of the pack index; each pack listed there names its own asset file, which
	 * readChallenges opens.
	 */
	private static final String PACK_PATH = "packs/packs.xml";
	
	private static final String CHALLENGE_TAG = "challenge";
	private static final String CHALLENGE_NAME_ATTR = "name";
	
	/**
	 * In each puzzle element the id is an attribute, while size and flows are child elements.
	 */
	private static final String PUZZLE_TAG = "puzzle";
	private static final String PUZZLE_SIZE_TAG = "size";
	private static final String PUZZLE_FLOWS_TAG = "flows";
	private static final String PUZZLE_NUMBER_ATTR = "id";
	
	/**
	 * Returns the packs in document order. An open failure gives an empty list and a toast; a
	 * parse failure gives an empty list and a log entry.
	 */
	public static ArrayList<Pack> readPacks(Context ctx) {
		ArrayList<Pack> packs = new ArrayList<Pack>();
		
		DocumentBuilderFactory dbf;
		DocumentBuilder db;
		Document doc = null;
		InputStream file = null;

		try {
			file = ctx.getAssets().open(PACK_PATH);

		} catch (IOException e) {
			Toast.makeText(ctx, "Error while reading Packs-File!", Toast.LENGTH_SHORT).show();
			Log.e(LOG_TAG, "Error while reading Packs-File!");
		}

		// With no stream there is nothing to parse, and this early return also means the finally
		// block always has a stream to close.
		if (file == null) {
			return packs;
		}
		
		try {
			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			doc = db.parse(file);

			NodeList packList = doc.getElementsByTagName(PACK_TAG);

			for (int i = 0; i < packList.getLength(); i++) {

				Node nNode = packList.item(i);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element elem = (Element) nNode;
					// Each pack needs name, description and file child elements that hold text;
					// only the first of each is read.
					String packName = elem.getElementsByTagName(PACK_NAME).item(0).getFirstChild().getNodeValue();
					String packDescription = elem.getElementsByTagName(PACK_DESCRIPTION).item(0).getFirstChild().getNodeValue();
					String packFileName = elem.getElementsByTagName(PACK_FILE).item(0).getFirstChild().getNodeValue();
					packs.add(new Pack(packName, packDescription, packFileName));
				}
			}
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			Log.e(LOG_TAG, "Error while reading Packs-File!" + pce.getMessage());
		} catch (SAXException se) {
			se.printStackTrace();
			Log.e(LOG_TAG, "Error while reading Packs-File!" + se.getMessage());
		} catch (IOException ioe) {
			ioe.printStackTrace();
			Log.e(LOG_TAG, "Error while reading Packs-File!" + ioe.getMessage());
		} finally {
			try {
				// Close errors are ignored, and the list is returned either way.
				file.close();
			} catch (IOException e) {
			}
		}
		
		return packs;
	}
	
	
	
	/**
	 * Builds one Challenge for each challenge element in the pack's asset file, links it back to
	 * the pack and adds its puzzles in document order; errors are handled as in readPacks.
	 */
	public static ArrayList<Challenge> readChallenges(Context ctx, Pack pack) {
		ArrayList<Challenge> challenges = new ArrayList<Challenge>();
		
		DocumentBuilderFactory dbf;
		DocumentBuilder db;
		Document doc = null;
		InputStream file = null;

		try {
			file = ctx.getAssets().open(pack.getFile());

		} catch (IOException e) {
			Toast.makeText(ctx, "Error while reading Packs-File: " + pack.getFile(), Toast.LENGTH_SHORT).show();
			Log.e(LOG_TAG, "Error while reading Packs-File: " + pack.getFile());
		}

		if (file == null) {
			return challenges;
		}
		
		try {
			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			doc = db.parse(file);

			NodeList challengeList = doc.getElementsByTagName(CHALLENGE_TAG);

			for (int i = 0; i < challengeList.getLength(); i++) {
				Challenge challenge = new Challenge();
				challenge.setPack(pack);
				
				challenge.setName(((Element) challengeList.item(i)).getAttribute(CHALLENGE_NAME_ATTR));
				
				// getElementsByTagName searches all descendants, so puzzles nested at any depth
				// under this challenge are collected.
				NodeList puzzleList = ((Element) challengeList.item(i)).getElementsByTagName(PUZZLE_TAG);
				
				for (int j = 0; j < puzzleList.getLength(); j++) {
					Puzzle puzzle = new Puzzle();
					Element elem = (Element) puzzleList.item(j);
					
					// Id is defined as attribute of Puzzle node
					puzzle.setId(Integer.parseInt(elem.getAttribute(PUZZLE_NUMBER_ATTR)));
					
					// The size text must be an integer, while the flows text is stored unparsed.
					String puzzleSize = elem.getElementsByTagName(PUZZLE_SIZE_TAG).item(0).getFirstChild().getNodeValue();
					String puzzleFlows = elem.getElementsByTagName(PUZZLE_FLOWS_TAG).item(0).getFirstChild().getNodeValue();
					
					puzzle.setSize(Integer.parseInt(puzzleSize));
					puzzle.setFlows(puzzleFlows);
					
					// Puzzles are appended in file order; the level screen uses id minus one as
					// the list position, so ids should follow that order.
					challenge.addPuzzle(puzzle);
				}
				
				challenges.add(challenge);
			}
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			Log.e(LOG_TAG, "Error while reading Packs-File!" + pce.getMessage());
		} catch (SAXException se) {
			se.printStackTrace();
			Log.e(LOG_TAG, "Error while reading Packs-File!" + se.getMessage());
		} catch (IOException ioe) {
			ioe.printStackTrace();
			Log.e(LOG_TAG, "Error while reading Packs-File!" + ioe.getMessage());
		} finally {
			try {
				file.close();
			} catch (IOException e) {
			}
		}
		
		return challenges;
	}
}
