/*
 * Reads bundled asset JSON files into game objects. readPacks loads the pack list from a fixed
 * path, and readChallenge loads the file named by a given Pack into a Challenge with its puzzles.
 * Both methods read the whole asset line by line into one string before parsing, so line breaks
 * are dropped. Each method catches its own failures and returns what it had built up to that point
 * instead of throwing.
 */
package com.melmevex.connections.json;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.melmevex.connections.game.Challenge;
import com.melmevex.connections.game.Puzzle;
import com.melmevex.connections.packs.Pack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {
    private static final String LOG_TAG = JSONHelper.class.getName();

    /**
     * Asset path of the pack index. The file field of each pack entry names a challenge asset,
     * which readChallenge opens.
     */
    private static final String PACK_PATH = "packs/packs.json";
    private static final String PACKS_TAG = "packs";
    private static final String PACK_NAME = "name";
    private static final String PACK_DESCRIPTION = "description";
    private static final String PACK_FILE = "file";

    private static final String CHALLENGE_TAG = "challenge";
    private static final String CHALLENGE_ID_ATTR = "id";
    private static final String CHALLENGE_NAME_ATTR = "name";
    private static final String CHALLENGE_PUZZLE_ATTR = "puzzles";

    private static final String PUZZLE_TAG = "puzzle";
    private static final String PUZZLE_NUMBER_ATTR = "id";
    private static final String PUZZLE_SIZE_TAG = "size";
    private static final String PUZZLE_FLOWS_TAG = "flows";

    /**
     * The returned Challenge may be only partly filled. If the asset is missing or the JSON is
     * malformed, the stack trace is printed and fields set before the failure remain, while the
     * puzzles may never be set.
     */
    public static Challenge readChallenge(Context context, Pack pack) {
        Challenge challenge = new Challenge();
        try {
            //Load and Parse Json-File
            StringBuilder buf = new StringBuilder();
            InputStream json = context.getAssets().open(pack.getFile());
            BufferedReader in = new BufferedReader(new InputStreamReader(json));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
            JSONObject jsonChallenge = new JSONObject(buf.toString());

            challenge.setPack(pack);
            // optInt and optString fall back to default values when a key is absent, whereas
            // getJSONArray and the per-puzzle get calls below throw JSONException.
            challenge.setId(jsonChallenge.optInt(CHALLENGE_ID_ATTR));
            challenge.setName(jsonChallenge.optString(CHALLENGE_NAME_ATTR));

            JSONArray jsonPuzzles = jsonChallenge.getJSONArray(CHALLENGE_PUZZLE_ATTR);
            ArrayList<Puzzle> puzzles = new ArrayList<>();

            if (jsonPuzzles != null) {
                int len = jsonPuzzles.length();
                // Puzzles are kept in file order. One malformed entry throws and discards all of
                // them, because the list is only attached to the challenge after the loop.
                for (int j = 0; j < len; j++) {
                    JSONObject jsonPuzzle = jsonPuzzles.getJSONObject(j);
                    Puzzle puzzle = new Puzzle();
                    puzzle.setId(jsonPuzzle.getInt(PUZZLE_NUMBER_ATTR));
                    puzzle.setSize(jsonPuzzle.getInt(PUZZLE_SIZE_TAG));
                    puzzle.setFlows(jsonPuzzle.getString(PUZZLE_FLOWS_TAG));

                    puzzles.add(puzzle);
                }
            }

            challenge.setPuzzles(puzzles);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return challenge;
    }

    /**
     * Builds one Pack per entry of the packs array, reading name, description and file with
     * defaults for missing keys.
     */
    public static ArrayList<Pack> readPacks(Context context) {
        ArrayList<Pack> packs = new ArrayList<>();
        try {
            //Load and Parse Json-File
            StringBuilder buf = new StringBuilder();
            InputStream json = context.getAssets().open(PACK_PATH);
            BufferedReader in = new BufferedReader(new InputStreamReader(json));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
            JSONObject jsonRoot = new JSONObject(buf.toString());
            JSONArray jsonPacks = jsonRoot.optJSONArray(PACKS_TAG);

            int len = jsonPacks.length();
            for (int i = 0; i < len; i++) {
                JSONObject pack = jsonPacks.getJSONObject(i);
                packs.add(new Pack(pack.optString(PACK_NAME), pack.optString(PACK_DESCRIPTION), pack.optString(PACK_FILE)));
            }
        } catch (IOException e) {
            // A read failure is shown as a short toast and logged, while a JSON error is ignored
            // without any message. In both cases the packs parsed so far are returned.
            Toast.makeText(context, "Error while reading Packs-File!", Toast.LENGTH_SHORT).show();
            Log.e(LOG_TAG, "Error while reading Packs-File!");
        } catch (JSONException e) {
        }
        return packs;
    }
}
