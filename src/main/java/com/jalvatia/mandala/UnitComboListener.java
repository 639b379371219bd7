/*
 * Recomputes the export dialog's size field each time the component this listener is attached to
 * fires an action.
 */
package com.jalvatia.mandala;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UnitComboListener
	implements ActionListener	
{
	private ExportDialog runner;

	UnitComboListener(ExportDialog runner){
		this.runner = runner;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent){
		runner.updateSizeField();
	}
}
