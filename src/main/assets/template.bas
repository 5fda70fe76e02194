' A new Gauge BASIC program. Each SUB is optional; see the Help tab for the language.

SUB INIT
  ' Runs once when the program loads: name the properties here.
END SUB

SUB LOAD
  ' Runs after the property values have been loaded.
END SUB

SUB EDIT
  ' Runs after the properties dialog is accepted.
END SUB

SUB DRAW_STATIC
  ' Draws the parts that stay the same, once for each size of the gauge.
END SUB

SUB DRAW_DYNAMIC
  ' Draws the parts that change, on every frame.
  DRAWSTRING FORMAT$("%.1f", GETVALUE), 10, GAUGEHEIGHT / 2
END SUB
