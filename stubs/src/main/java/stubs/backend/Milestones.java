// Stand-in for the practice's backend: the development milestones shown by age band.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubs.backend.StartCommands.string;

/** The practice's milestone pages: per age band (2..7) three development entries and articles. */
final class Milestones {

    private static final String[][] BANDS = {
            {"2", "Baby (0-1 year)", "Moving", "Lifts the head, rolls over, sits without support and begins to crawl.",
                    "Learning", "Follows moving things with the eyes, reaches for toys and looks for hidden objects.",
                    "Talking and feeling", "Smiles at people, babbles and responds to own name.",
                    "Feeding your baby", "Breast milk alone for the first six months, then soft foods alongside."},
            {"3", "Toddler (1-3 years)", "Moving", "Walks alone, climbs stairs with help and kicks a ball.",
                    "Learning", "Sorts shapes and colours, follows two-step instructions.",
                    "Talking and feeling", "Says simple sentences and plays beside other children.",
                    "Toilet training", "Most children are ready between 18 months and 3 years."},
            {"4", "Preschooler (3-5 years)", "Moving", "Hops, stands on one foot and catches a bounced ball.",
                    "Learning", "Counts, names colours and draws a person with a few body parts.",
                    "Talking and feeling", "Tells stories, takes turns and shows concern for friends.",
                    "Getting ready for school", "Read together every day and keep a regular bedtime."},
            {"5", "Grade schooler (6-12 years)", "Moving", "Rides a bicycle, skips and takes part in team games.",
                    "Learning", "Reads fluently, solves problems and plans ahead.",
                    "Talking and feeling", "Builds friendships and understands rules and fairness.",
                    "Healthy habits", "An hour of activity a day and limited screen time."},
            {"6", "Teen (13-18 years)", "Body", "Goes through puberty: growth spurt and body changes.",
                    "Learning", "Thinks in abstract terms and forms own opinions.",
                    "Feelings", "Seeks independence while still needing family support.",
                    "Talking with your teen", "Listen without judging and agree on clear limits."},
            {"7", "Young adult (18+ years)", "Body", "Reaches adult height; bones keep gaining strength.",
                    "Learning", "Takes on study or work and makes long-term plans.",
                    "Feelings", "Forms lasting relationships and an adult identity.",
                    "Staying healthy", "Regular check-ups, vaccinations and an active life."}};

    private Milestones() {
    }

    static void seed(State state) {
        for (String[] band : BANDS) {
            for (int i = 0; i < 3; i++) {
                add(state, band[0], "growth", band[2 + 2 * i], "<p>" + band[3 + 2 * i] + "</p>");
            }
            add(state, band[0], "article", band[8], "<p>" + band[9] + "</p>");
            JsonObject title = new JsonObject();
            title.addProperty("age_id", band[0]);
            title.addProperty("top_title", band[1]);
            state.insert("milestone_bands", title);
        }
    }

    private static void add(State state, String band, String kind, String title, String description) {
        JsonObject row = new JsonObject();
        row.addProperty("age_id", band);
        row.addProperty("kind", kind);
        row.addProperty("title", title);
        row.addProperty("description", description);
        row.addProperty("image", "https://uploads.example/milestones/" + band + "-" + title.toLowerCase().replace(' ', '-') + ".png");
        state.insert("milestones", row);
    }

    /** The reply data of one band, or null for an unknown band. */
    static JsonObject band(State state, String ageId) {
        JsonObject band = state.find("milestone_bands", "age_id", ageId);
        if (band == null) {
            return null;
        }
        JsonArray growth = new JsonArray();
        JsonArray articles = new JsonArray();
        for (JsonObject row : state.table("milestones").values()) {
            if (string(row, "age_id").equals(ageId)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("title", string(row, "title"));
                entry.addProperty("description", string(row, "description"));
                entry.addProperty("image", string(row, "image"));
                (string(row, "kind").equals("growth") ? growth : articles).add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.add("articles_list", articles);
        data.add("growth_and_development_list", growth);
        data.addProperty("top_title", string(band, "top_title"));
        return data;
    }
}
