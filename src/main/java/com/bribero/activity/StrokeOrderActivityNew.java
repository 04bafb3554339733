/*
 * Test screen with two buttons. Each button reads a JSON stroke asset for one character and passes
 * its text to its own StrokeOrderView, which draws the stroke order. The asset is read again on
 * every click.
 */
package com.bribero.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bribero.plugin.StrokeOrderView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StrokeOrderActivityNew extends Activity {

    StrokeOrderView strokeOrderView1;
    StrokeOrderView strokeOrderView2;

    String svgSix = null;
    String svgOne = null;

    Button btnSix, btnOne;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stroke_order_layout);
        strokeOrderView1 = (StrokeOrderView) findViewById(R.id.stroke_order_view1);
        strokeOrderView2 = (StrokeOrderView) findViewById(R.id.stroke_order_view2);

        btnSix = (Button) findViewById(R.id.btn_load_svg_six);
        btnSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                svgSix = loadSvgJson("六.json");
                strokeOrderView1.setStrokesBySvg(svgSix);
            }
        });

        btnOne = (Button) findViewById(R.id.btn_load_svg_one);
        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                svgOne = loadSvgJson("馨.json");
                strokeOrderView2.setStrokesBySvg(svgOne);
            }
        });
    }

    /**
     * Reads assets/hanzi/<name> line by line and returns the lines joined with no separator; JSON
     * treats the dropped line breaks as whitespace outside strings. It returns null if opening or
     * reading throws, and the finally block closes the readers on both paths.
     */
    private String loadSvgJson(String fileNmae) {
        InputStream is;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            is = getAssets().open("hanzi/" + fileNmae);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String s;
            StringBuilder sb = new StringBuilder();
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            String str = sb.toString();

            return str;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (isr != null) {
                    isr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
