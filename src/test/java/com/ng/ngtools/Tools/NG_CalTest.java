/*
 * Spring Boot tests that call the HTTP endpoints through MockMvc and check the returned numbers
 * against each other and against formulas built in the test. par builds the comma-separated
 * request parameter, call checks the reply wrapper and returns its result node, and numbers parses
 * a bracketed list into doubles. Most checks compare outputs by index across one or two calls
 * rather than against fixed reference data; a few use ranges.
 */
package com.ng.ngtools.Tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class NG_CalTest {

    @Autowired
    MockMvc mvc;

    @Autowired
    ApplicationContext context;

    /** par for the natural gas C1 90, N2 2, CO2 1, C2 5, C3 2 mol % at 4 MPa absolute, 20 C, base 20 C; "i=v" overrides. */
    static String par(String... overrides) {
        // All 46 fields default to "0"; index 11 holds 21 underscore-separated fractions, one per
        // component row of Detail's tables.
        String[] p = new String[46];
        Arrays.fill(p, "0");
        p[9] = "101.325";
        p[10] = "1";
        p[11] = "90_2_1_5_2" + "_0".repeat(16);
        p[27] = "4";
        p[28] = "2";
        p[29] = "1";
        p[30] = "20";
        for (String o : overrides) {
            // An override without '=' throws, and a repeated index keeps its last value.
            String[] kv = o.split("=");
            p[Integer.parseInt(kv[0])] = kv[1];
        }
        return String.join(",", p);
    }

    JsonNode call(String endpoint, String par) throws Exception {
        // A non-200 status, or a wrapper without success true and code 200, fails the test before
        // the body is parsed.
        String body = mvc.perform(get("/" + endpoint).param("par", par))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.code").value(200))
                .andReturn().getResponse().getContentAsString();
        return new ObjectMapper().readTree(body).get("result");
    }

    double[] numbers(String endpoint, String par) throws Exception {
        String text = call(endpoint, par).asText();
        // Strips the first and last characters (the brackets) and drops empty items, so "[]"
        // yields an empty array.
        return Arrays.stream(text.substring(1, text.length() - 1).split(","))
                .filter(s -> !s.isEmpty()).mapToDouble(Double::parseDouble).toArray();
    }

    @Test
    void testCalEchoesParAndNeedsIt() throws Exception {
        assertEquals("x", call("testCal", "x").asText());
        mvc.perform(get("/testCal")).andExpect(status().isBadRequest());
    }

    @Test
    void applicationRegistersBeansUnderModules() {
        assertEquals(1, context.getBeanNamesForType(com.ng.ngtools.modules.ScannedComponent.class).length);
    }

    @Test
    void parCalGivesTheGasProperties() throws Exception {
        double[] r = numbers("ParCal", par());
        assertEquals(0.914, r[65], 0.001);
        assertEquals(32.0, r[70], 0.05);
        assertEquals(405.5, r[81], 0.1);
        // r[70] must be exactly r[68] times r[63], and r[66] and r[72] must follow the square-root
        // and 0.99958 relations computed in Detail.Run.
        assertEquals(r[68] * r[63], r[70], 1e-9);
        assertEquals(Math.sqrt(r[64] / r[65]), r[66], 1e-12);
        assertEquals(r[71] * 0.99958 / r[64], r[72], 1e-12);
        assertEquals(r[89], r[64], 2e-4); // GB/T 11062 summation agrees with DETAIL at base state
        assertTrue(r[76] > r[78] && r[77] > r[76], "Cp > Cpi > Cv at 4 MPa");
        assertTrue(r[82] > 0.66 && r[82] < 0.75, "C* " + r[82]);
    }

    @Test
    void standardVolumeJobsFollowTheGasZ() throws Exception {
        double[] props = numbers("ParCal", par());
        double zb = props[64], zf = props[65], rhob = props[69];
        // Ten flowing volume units at 4 MPa are scaled by pressure and Z; the equal 293.15 K
        // temperatures cancel, leaving 10 × 4e6/101325 ≈ 394.8 times zb/zf.
        double expected = 10 * 4.0e6 * 293.15 * zb / (293.15 * zf * 101325);

        double[] v = numbers("GSCVCal", par("37=10"));
        assertEquals(expected, v[63], 1e-9);
        assertEquals(v[63] * rhob, v[64], 1e-9);

        // The table's last row and column are expected to hold the 4 MPa, 20 °C case, which must
        // match the single-point result within 1e-4.
        JsonNode table = call("GSCVTCal", par("27=2", "30=0", "37=10", "38=1", "39=10", "40=4", "41=20"));
        assertEquals(4, table.size());
        assertEquals(4, table.get(0).size());
        assertEquals("4.0 MPa", table.get(0).get(3).asText());
        assertEquals(expected, table.get(3).get(3).asDouble(), 1e-4);

        JsonNode z = call("ZTCal", par("27=2", "30=0", "37=1", "38=10", "39=4", "40=20"));
        assertEquals(4, z.size());
        assertEquals(4, z.get(3).size());
        assertEquals(zf, z.get(3).get(3).asDouble(), 1e-4);
        assertTrue(z.get(1).get(3).asDouble() < zf, "Z falls with temperature");

        double second = numbers("GSCVCal", par("27=2", "30=10", "37=10"))[63];
        double[] diff = numbers("ZXCCal", par("37=10", "38=2", "39=10"));
        // ZXCCal must return the volume at 2 MPa and 10 °C minus the volume at the default state.
        assertEquals(second - expected, diff[63], 1e-9);
        assertEquals(diff[63] * rhob, diff[64], 1e-9);

        double[] lng = numbers("LNGQhjs", par("37=1000"));
        assertEquals(rhob, lng[69], 1e-12);
        // Multiplying lng[63] by the base density must give back the input 1000.
        assertEquals(1000.0, lng[63] * lng[69], 1e-9);
    }

    @Test
    void pipelineFlowDiameterAndLengthAreInverse() throws Exception {
        String pipe = "40=508,41=8,42=100,43=6,44=4";
        // For each of the four formula indices, the computed flow is fed back to solve for the
        // inside diameter (508 - 2 × 8 = 492) and, with the length zeroed, for the length of 100.
        for (int formula = 0; formula < 4; formula++) {
            String[] f = (pipe + ",38=" + formula).split(",");
            double flow = Double.parseDouble(call("SQGYjs", par(append(f, "37=0"))).asText());
            assertTrue(flow > 1.0e6, "flow " + flow);
            double diameter = Double.parseDouble(call("SQGYjs", par(append(f, "37=1", "45=" + flow))).asText());
            assertEquals(508 - 2 * 8, diameter, 1e-6);
            String[] noLength = append(f, "37=2", "45=" + flow, "42=0");
            assertEquals(100, Double.parseDouble(call("SQGYjs", par(noLength)).asText()), 1e-6);
        }
    }

    @Test
    void pipelineLinePackTakesTheChosenBaseState() throws Exception {
        double[] gas = numbers("ParCal", par("4=1"));
        double pack = Double.parseDouble(call("SQGYjs", par("4=1", "37=5", "40=508", "41=8", "42=100", "43=6", "44=4")).asText());
        // The expected pack is the volume of a 0.492 m bore over 100 000 m, scaled by 5/0.101325,
        // by 288.15/293.15 and by zb/zf from the same override.
        double volume = Math.PI / 4 * 0.492 * 0.492 * 100000;
        assertEquals(volume * 5 * gas[64] * 288.15 / (gas[65] * 293.15 * 0.101325), pack, pack * 1e-6);
    }

    static String[] append(String[] a, String... b) {
        String[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    static final String ORIFICE = "12=1,14=100,15=1000,16=20,17=1000,18=0.012,19=50,20=1000,21=20,22=1000000,23=17,33=1";

    @Test
    void kbFlowcalMeasuresAnOrifice() throws Exception {
        double[] r = numbers("KBFlowcal", par(append(ORIFICE.split(","), "32=10")));
        double[] doubled = numbers("KBFlowcal", par(append(ORIFICE.split(","), "32=20")));
        assertEquals(r[56] * r[69], r[58], 1e-9);
        assertEquals(r[57] * r[70], r[58], 1e-9);
        assertEquals(r[57] / (Math.PI * 0.1 * 0.1 / 4), r[60], 1e-9);
        // With a pipe of 100 and an orifice of 50 in equal units, β must be exactly 0.5.
        assertEquals(0.5, r[62], 1e-12);
        assertTrue(r[45] > 0.59 && r[45] < 0.62, "Cd " + r[45]);
        // Doubling Δp should raise the flow by about √2 ≈ 1.414, shifted slightly by the expansion
        // factor and Cd.
        double ratio = doubled[58] / r[58];
        assertTrue(ratio > 1.40 && ratio < 1.42, "ratio " + ratio);
    }

    @Test
    void sdFlowcalConvertsPulsesToFlows() throws Exception {
        double[] r = numbers("SDFlowcal", par("32=500", "37=10000", "34=2"));
        // 3600 × 500/10000 = 180, the pulse rate over the meter factor taken per hour.
        assertEquals(3600 * 500 / 10000.0, r[57], 1e-12);
        assertEquals(r[57] * 4.0e6 * r[64] / (101325 * r[65]), r[56], 1e-4);
    }

    @Test
    void pzFlowcalScalesWithThroatArea() throws Exception {
        double[] small = numbers("PZFlowcal", par("14=100", "19=10", "37=0.99"));
        double[] large = numbers("PZFlowcal", par("14=100", "19=20", "37=0.99"));
        // Doubling the throat diameter quadruples the area and the mass flow, and r[58]/r[56]
        // stays fixed because both values scale together.
        assertEquals(4.0, large[58] / small[58], 1e-9);
        assertEquals(small[58] / small[56], large[58] / large[56], 1e-9);
        assertTrue(small[82] > 0.66 && small[82] < 0.75, "C* " + small[82]);
    }
}
